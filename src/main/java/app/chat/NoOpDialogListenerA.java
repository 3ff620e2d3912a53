/*
 * Dialog click handler whose onClick body is empty, so a click runs no code here.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogListenerA implements DialogInterface.OnClickListener {
    public NoOpDialogListenerA() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
