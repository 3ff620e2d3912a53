/*
 * Does nothing on click, so the button only closes its dialog.
 */
package common;

import android.content.DialogInterface;

public final class DismissDialogClick implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
