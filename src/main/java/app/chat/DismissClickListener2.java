/*
 * Closes whatever dialog TalkListFragment2 holds at click time, not at construction. It does
 * nothing while that field is null.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final TalkListFragment2 holder;

    public DismissClickListener2(TalkListFragment2 fragment) {
        this.holder = fragment;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.holder.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
