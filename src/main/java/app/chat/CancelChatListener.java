/*
 * Negative button of the log-in prompt that ChatActionClickListener shows; a click does nothing
 * beyond the dialog's own dismissal.
 */
package app.chat;

import android.content.DialogInterface;

/** Thumbnail chat: cancel. */
public final class CancelChatListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // cancel
    }
}
