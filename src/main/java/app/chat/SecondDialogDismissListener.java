/*
 * Closes the owner fragment's singoDialog on click; a null dialog is skipped, so a click before it
 * exists does nothing.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class SecondDialogDismissListener implements View.OnClickListener {
    public final TalkThumbFragment owner;

    public SecondDialogDismissListener(TalkThumbFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = owner.singoDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
