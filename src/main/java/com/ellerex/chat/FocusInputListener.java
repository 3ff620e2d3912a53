/*
 * Returns focus to the report text box after the too-short warning is confirmed, so the member can
 * keep typing.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * Confirm button of the report screen's too-short warning.
 */
public final class FocusInputListener implements DialogInterface.OnClickListener {
    public final SubmitClickListener submitListener;

    public FocusInputListener(SubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        submitListener.activity.contentEdit.requestFocus();
    }
}
