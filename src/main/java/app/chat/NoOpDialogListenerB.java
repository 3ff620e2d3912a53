/*
 * Dialog click handler with an empty onClick; it takes no action when pressed.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogListenerB implements DialogInterface.OnClickListener {
    public NoOpDialogListenerB() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
