/*
 * Dialog button listener that does nothing, so pressing the button only closes the alert.
 */
package app.chat;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty
    }
}
