/*
 * Closes UserListFragment2's talkDialog on click. It reads the field at click time, and the null
 * check makes a click before any dialog exists do nothing.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissVDialogListener2 implements View.OnClickListener {
    public final UserListFragment2 owner;

    @Override
    public final void onClick(View view) {
        Dialog dialog = owner.talkDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DismissVDialogListener2(UserListFragment2 owner) {
        this.owner = owner;
    }
}
