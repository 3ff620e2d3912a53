package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * 입력창 포커스 설정 리스너
 */
public final class FocusInputListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitListener;

    public FocusInputListener(SubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Puts focus back on the content box after the too-short warning.
        submitListener.activity.contentEdit.requestFocus();
    }
}
