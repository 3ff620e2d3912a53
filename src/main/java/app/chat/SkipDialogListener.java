/*
 * A dialog click handler that returns without doing anything on click.
 */
package app.chat;

import android.content.DialogInterface;

public final class SkipDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
