/*
 * Dialog button handler whose click does nothing.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no-op
    }
}
