/*
 * Starts the report upload when the confirmation dialog's confirm button is pressed, using the
 * values SubmitClickListener left on the activity.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * Listener of the report's confirm button
 */
public final class ConfirmReportListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitListener;

    public ConfirmReportListener(SubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The order matters: doInBackground reads index 0 as the target user, 1 as the content and
        // 2 as the code.
        submitListener.activity.new SubmitReportTask().execute(new String[]{
                submitListener.activity.targetUserSno,
                submitListener.activity.reportReason,
                submitListener.activity.reportCode
        });
    }
}
