/*
 * Positive button of the delete confirmation. It starts the fragment's DeleteTalkTask with the
 * talkSno of the row its DeleteClickListener was made for.
 */
package app.chat;

import android.content.DialogInterface;

/** Confirm delete thumbnail talk. */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener owner;

    public ConfirmDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.adapter.fragment.new DeleteTalkTask().execute(owner.item.talkSno);
    }
}
