package app.chat;

import android.view.View;

/**
 * Starts a fresh BlockTask on the owning fragment for the user captured at construction.
 */
public final class TaskStartClickListener implements View.OnClickListener {
    public final UserListFragment2 owner;
    public final String userSno;

    public TaskStartClickListener(UserListFragment2 fragment, String userSno) {
        owner = fragment;
        this.userSno = userSno;
    }

    @Override
    public final void onClick(View v) {
        // AsyncTask instances run only once, so a new inner task is created on every click.
        owner.new BlockTask().execute(new String[]{userSno});
    }
}
