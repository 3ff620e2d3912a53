/*
 * Dialog button handler with an empty body, so its clicks run no code.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogClickListener3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
