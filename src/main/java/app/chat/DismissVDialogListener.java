/*
 * Closes UserListFragment's talkDialog on click. It reads the field at click time, and the null
 * check makes a click before any dialog exists do nothing.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissVDialogListener implements View.OnClickListener {
    public final UserListFragment owner;

    @Override
    public final void onClick(View view) {
        Dialog dialog = owner.talkDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DismissVDialogListener(UserListFragment owner) {
        this.owner = owner;
    }
}
