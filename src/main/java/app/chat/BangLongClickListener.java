/*
 * Long-pressing a row in the bang list shows a confirm or cancel dialog; confirming starts the
 * owner fragment's DeleteTask with that row's bangSno, and cancelling runs an empty handler.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ellerex.R;
import model.ChatItem;

public final class BangLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BangListFragment owner;

    public BangLongClickListener(BangListFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is fetched from the adapter by position, so the adapter must hold
        // ChatItem objects or the cast fails.
        ChatItem item = (ChatItem) parent.getAdapter().getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setTitle(R.string.confirm_del);
        builder.setMessage(R.string.str_bang_delete);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The item captured at long-press time is used, so the bangSno sent is the one of
                // the row that was pressed.
                owner.new DeleteTask().execute(item.bangSno);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
        // Returning true marks the long press as consumed, so no ordinary item click follows it.
        return true;
    }
}
