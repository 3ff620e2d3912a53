/*
 * A dialog click handler whose onClick body is empty.
 */
package app.chat;

import android.content.DialogInterface;

public final class HideDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
