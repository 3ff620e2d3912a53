/*
 * Runnable that shows an info dialog with the plcheck message on the activity of the profile
 * task's fragment, with a confirm button that runs no code. run() builds a dialog, so it must
 * execute on the main thread.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ellerex.R;

public final class ShowInfoDialogTask implements Runnable {
    public final MoreFragment.ProfileLoadTask task;

    public ShowInfoDialogTask(MoreFragment.ProfileLoadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(task.fragment.getActivity())
                .setTitle(R.string.infor)
                .setMessage(R.string.plcheck)
                .setPositiveButton(R.string.confirm, new ConfirmNoOpListener())
                .show();
    }

    /**
     * Confirm handler with an empty body; the dialog closes by itself and nothing else happens.
     */
    public static final class ConfirmNoOpListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // no-op
        }
    }
}
