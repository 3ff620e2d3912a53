/*
 * Dialog button listener whose onClick body is empty, doing nothing.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
