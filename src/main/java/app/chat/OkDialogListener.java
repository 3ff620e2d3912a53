/*
 * A no-op dialog click handler, passed as a confirm button's listener.
 */
package app.chat;

import android.content.DialogInterface;

public final class OkDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
