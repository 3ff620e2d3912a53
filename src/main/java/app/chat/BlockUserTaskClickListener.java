package app.chat;

import android.view.View;

/**
 * Starts a new BlockUserTask on TalkListFragment2 with the captured userSno.
 */
public final class BlockUserTaskClickListener implements View.OnClickListener {
    public final TalkListFragment2 owner;
    public final String userSno;

    public BlockUserTaskClickListener(TalkListFragment2 fragment, String userSno) {
        owner = fragment;
        this.userSno = userSno;
    }

    @Override
    public final void onClick(View v) {
        // Each click creates a new task, because a task can execute only once.
        owner.new BlockUserTask().execute(userSno);
    }
}
