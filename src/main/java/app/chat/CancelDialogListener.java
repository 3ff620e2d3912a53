/*
 * Dialog button handler whose click runs no code of its own.
 */
package app.chat;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /* no-op */
    }
}
