/*
 * Does nothing on click, so the button only closes its dialog.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class NoOpDialogClickG implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
