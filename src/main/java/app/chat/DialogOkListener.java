/*
 * Empty click handler for alert buttons, so tapping one only closes the alert.
 */
package app.chat;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
