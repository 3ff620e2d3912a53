/*
 * Dialog button handler whose onClick ignores both arguments and does nothing.
 */
package app.chat;

import android.content.DialogInterface;

public final class ConfirmNoOpListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
