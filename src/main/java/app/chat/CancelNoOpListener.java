/*
 * Dialog button handler whose onClick ignores its arguments and does nothing.
 */
package app.chat;

import android.content.DialogInterface;

public final class CancelNoOpListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
