/*
 * A dialog button handler whose click runs no code at all.
 */
package app.chat;

import android.content.DialogInterface;

public final class DismissDialogListener7 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
