/*
 * Clicking the view shows a confirm dialog with the str_del_all_bang message; only the confirm
 * button starts the owner fragment's DeleteAllTask, with no arguments, and the cancel handler is
 * empty.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ellerex.R;

public final class DeleteAllConfirmListener implements View.OnClickListener {
    public final BangListFragment owner;

    public DeleteAllConfirmListener(BangListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is built on the fragment's getActivity() result, which serves as its context.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setTitle(R.string.confirm_del);
        builder.setMessage(R.string.str_del_all_bang);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The delete runs only from this confirm handler, never straight from the view
                // click.
                owner.new DeleteAllTask().execute();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        // show() builds and displays the dialog; onClick returns at once and the user's choice
        // arrives later through the button handlers.
        builder.show();
    }
}
