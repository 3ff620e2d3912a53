/*
 * Handles the delete button that getView shows only on the user's own talks. It asks for
 * confirmation in an AlertDialog on the fragment's activity. Confirm passes this listener to
 * ConfirmDeleteListener, which starts DeleteTalkTask, and cancel leaves the talk.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.ellerex.R;

import model.UserItem;

/** Thumbnail delete: show confirmation dialog for the thumbnail's talk_sno. */
public final class DeleteClickListener implements View.OnClickListener {

    public final TalkThumbFragment.ThumbAdapter adapter;
    public final UserItem item;

    public DeleteClickListener(TalkThumbFragment.ThumbAdapter adapter, UserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = adapter.fragment.getActivity();
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle("삭제 확인");
        alert.setMessage("토크를 삭제 하시겠습니까?");
        // ConfirmDeleteListener reads adapter and item through this listener, which is why both
        // fields are public.
        alert.setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this))
                .setNegativeButton(R.string.cancel, new CancelDeleteListener());
        alert.show();
    }
}
