/*
 * A dialog button click handler with an empty body, so a press runs no code.
 */
package app.chat;

import android.content.DialogInterface;

public final class CloseDialogListener3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
