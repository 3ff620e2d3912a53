/*
 * Dialog button handler with an empty body, so a click only closes the dialog.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CancelExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
