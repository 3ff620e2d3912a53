/*
 * Closes the owner fragment's current dialog when the view is clicked, and does nothing if no
 * dialog is set.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final TalkListFragment2 owner;

    public DialogDismissListener(TalkListFragment2 fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = owner.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
