/*
 * Dialog button handler that does nothing when clicked and performs no action.
 */
package app.chat;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /* no-op */
    }
}
