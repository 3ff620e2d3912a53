package app.chat;

import android.content.DialogInterface;

/**
 * Cancel on the rooms tab's update prompt: the screen closes unless the app may stay open
 * (openApp "Y").
 */
public final class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    public final BangListFragment.ListTask task;

    public UpdateCancelClickListener(BangListFragment.ListTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!task.fragment.openApp.equals("Y")) {
            task.fragment.getActivity().finish();
        }
    }
}
