/*
 * Dialog click handler whose onClick does nothing with the click it receives.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogListenerD implements DialogInterface.OnClickListener {
    public NoOpDialogListenerD() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
