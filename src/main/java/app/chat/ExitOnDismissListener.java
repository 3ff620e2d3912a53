/*
 * Dialog button handler that finishes the host activity of the task's fragment, unless that
 * fragment's openApp is exactly "Y", in which case the click does nothing more.
 */
package app.chat;

import android.content.DialogInterface;

public final class ExitOnDismissListener implements DialogInterface.OnClickListener {
    public final TalkListFragment2.ListLoadTask task;

    public ExitOnDismissListener(TalkListFragment2.ListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!task.fragment.openApp.equals("Y")) {
            task.fragment.getActivity().finish();
        }
    }
}
