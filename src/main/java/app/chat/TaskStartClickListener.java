package app.chat;

import android.view.View;

/**
 * Starts a fresh RefreshTask on the owning fragment with the query captured at construction.
 */
public final class TaskStartClickListener implements View.OnClickListener {
    public final UserListFragment2 owner;
    public final String query;

    public TaskStartClickListener(UserListFragment2 fragment, String s) {
        owner = fragment;
        query = s;
    }

    @Override
    public final void onClick(View v) {
        // AsyncTask instances run only once, so a new inner task is created on every click.
        owner.new BlockTask().execute(new String[]{query});
    }
}
