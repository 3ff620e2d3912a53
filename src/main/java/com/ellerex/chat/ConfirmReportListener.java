package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * 신고확인 버튼 리스너
 */
public final class ConfirmReportListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitListener;

    public ConfirmReportListener(SubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(DialogInterface dlg, int index) {
        // The array order must match doInBackground: target sno, reason, code.
        submitListener.activity.new SubmitReportTask().execute(new String[]{
                submitListener.activity.targetUserSno,
                submitListener.activity.reportReason,
                submitListener.activity.reportCode
        });
    }
}
