/*
 * Click handler that passes its stored target id as the only argument to a new BlockTask, created
 * as an inner instance of the given UserListFragment.
 */
package app.chat;

import android.view.View;

/**
 * Starts a BlockTask for the target id bound at construction.
 */
public final class BlockTaskClickListener implements android.view.View.OnClickListener {
    public final UserListFragment fragment;
    public final String targetId;

    @Override
    public final void onClick(View view) {
        this.fragment.new BlockTask().execute(new String[]{this.targetId});
    }

    public BlockTaskClickListener(UserListFragment fragment, String targetId) {
        this.fragment = fragment;
        this.targetId = targetId;
    }
}
