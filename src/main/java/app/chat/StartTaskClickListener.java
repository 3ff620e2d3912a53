package app.chat;

import android.view.View;

/**
 * Starts a fresh BlockUserTask on the owner for the user captured at construction time.
 */
public final class StartTaskClickListener implements View.OnClickListener {
    public final TalkListFragment2 owner;
    public final String userSno;

    public StartTaskClickListener(TalkListFragment2 owner, String userSno) {
        this.owner = owner;
        this.userSno = userSno;
    }

    @Override
    public final void onClick(View view) {
        // An AsyncTask runs only once, so each click must build a new task instance.
        owner.new BlockUserTask().execute(new String[]{userSno});
    }
}
