/*
 * A dialog click handler that leaves every button press without any action.
 */
package app.chat;

import android.content.DialogInterface;

public final class IgnoreDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
