/*
 * Listener for a dialog button; its onClick is empty and performs no action.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
