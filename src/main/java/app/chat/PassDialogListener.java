/*
 * A dialog click listener with an empty body, so a click changes nothing.
 */
package app.chat;

import android.content.DialogInterface;

public final class PassDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
