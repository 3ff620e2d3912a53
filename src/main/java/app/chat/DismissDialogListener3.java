/*
 * Closes FriendListFragment's talkDialog on click. It reads the field at click time, and the null
 * check makes a click before any dialog exists do nothing.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener3 implements View.OnClickListener {
    public final FriendListFragment owner;

    @Override
    public final void onClick(View view) {
        Dialog dialog = owner.talkDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DismissDialogListener3(FriendListFragment owner) {
        this.owner = owner;
    }
}
