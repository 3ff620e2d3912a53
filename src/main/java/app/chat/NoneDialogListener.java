/*
 * A dialog button handler that performs no work on click.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoneDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
