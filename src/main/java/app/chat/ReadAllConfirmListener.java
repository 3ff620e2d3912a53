/*
 * Clicking shows a confirm dialog with the str_read_all_bang message; confirming starts the owner
 * fragment's ReadAllTask with no arguments, and cancelling runs an empty handler.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ellerex.R;

public final class ReadAllConfirmListener implements View.OnClickListener {
    public final BangListFragment owner;

    public ReadAllConfirmListener(BangListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The dialog takes the fragment's host activity as its context, so the fragment must be
        // attached when the view is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.str_read_all_bang);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                owner.new ReadAllTask().execute();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
}
