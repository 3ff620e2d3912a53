package app.chat;

import android.view.View;

/**
 * The talk list's search button: runs the current filter again with the typed keyword.
 */
public final class TalkSearchClickListener implements View.OnClickListener {
    public final TalkListFragment owner;

    public TalkSearchClickListener(TalkListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.selectFilter(this.owner.currentTab);
    }
}
