/*
 * Dialog click handler with an empty body, for buttons that need a listener but no action.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogClickListener2
    implements DialogInterface.OnClickListener{

    public NoOpDialogClickListener2(){}

    public void onClick(DialogInterface dialog, int which) {
    }
}
