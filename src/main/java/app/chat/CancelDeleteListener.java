/*
 * Negative button of DeleteClickListener's confirmation; a click leaves the talk in place, and the
 * dialog dismisses itself.
 */
package app.chat;

import android.content.DialogInterface;

/** Cancel delete thumbnail talk. */
public final class CancelDeleteListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // cancel
    }
}
