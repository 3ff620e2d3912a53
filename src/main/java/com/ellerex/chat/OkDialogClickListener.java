package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * The empty handler just lets the dialog close on click.
 */
public final class OkDialogClickListener implements DialogInterface.OnClickListener {
    // 간단하게 창 닫기
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
