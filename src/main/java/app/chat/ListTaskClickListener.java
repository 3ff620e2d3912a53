package app.chat;

import android.view.View;

/**
 * Starts a new RefreshTask on TalkListFragment2 with the captured query.
 */
public final class ListTaskClickListener implements View.OnClickListener {
    public final TalkListFragment2 owner;
    public final String query;

    public ListTaskClickListener(TalkListFragment2 fragment, String s) {
        owner = fragment;
        query = s;
    }

    @Override
    public final void onClick(View v) {
        // Each click creates a new task, because a task can execute only once.
        owner.new BlockUserTask().execute(query);
    }
}
