package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * The empty handler just lets the dialog close on click.
 */
public final class HideDialogClickListener implements DialogInterface.OnClickListener {
    // 간단하게 창닫기 역할
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
