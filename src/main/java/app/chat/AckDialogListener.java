/*
 * A dialog button click handler that does nothing when pressed.
 */
package app.chat;

import android.content.DialogInterface;

public final class AckDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
