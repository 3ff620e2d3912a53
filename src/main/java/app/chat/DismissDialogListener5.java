/*
 * Click handler that closes the talkDialog stored on a UserListFragment, and does nothing when
 * that field is null.
 */
package app.chat;

import android.view.View;

public final class DismissDialogListener5 implements android.view.View.OnClickListener {
    public final UserListFragment fragment;

    @Override
    public final void onClick(View view) {
        if (this.fragment.talkDialog != null) {
            this.fragment.talkDialog.dismiss();
        }
    }

    public DismissDialogListener5(UserListFragment fragment) {
        this.fragment = fragment;
    }
}
