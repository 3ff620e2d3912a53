/*
 * Click handler that dismisses the dialog stored on a TalkListFragment2, and does nothing when
 * that field is null.
 */
package app.chat;

import android.view.View;

public final class CloseDialogListener2 implements android.view.View.OnClickListener {
    public final TalkListFragment2 fragment;

    @Override
    public final void onClick(View view) {
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }

    public CloseDialogListener2(TalkListFragment2 fragment) {
        this.fragment = fragment;
    }
}
