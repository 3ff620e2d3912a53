package app.chat;

import android.view.View;

/**
 * Starts a fresh QueryTask on the owner for the query captured at construction time.
 */
public final class StartTaskClickListener implements View.OnClickListener {
    public final TalkListFragment2 owner;
    public final String query;

    public StartTaskClickListener(TalkListFragment2 owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final void onClick(View view) {
        // An AsyncTask runs only once, so each click must build a new task instance.
        owner.new BlockUserTask().execute(new String[]{query});
    }
}
