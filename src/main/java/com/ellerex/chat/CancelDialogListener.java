/*
 * Does nothing on click, so the dialog button it is attached to only closes the dialog.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
