package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * 취소 클릭리스너
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    /**
     * Does nothing beyond the dialog closing itself.
     */
    @Override
    public void onClick(DialogInterface dlg, int index) {
    }
}
