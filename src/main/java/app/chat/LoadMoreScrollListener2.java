/*
 * Loads the next page of UserListFragment when the list reaches its end. The owner's loading flag
 * is set before a new UserListTask starts, so repeated scroll callbacks start no duplicate task.
 */
package app.chat;

import android.widget.AbsListView;

public final class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
    public final UserListFragment owner;

    public LoadMoreScrollListener2(UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 10, visible 5, total 15 passes. A first visible row of 0 is skipped, so a
        // list that fits one screen never loads more.
        if (firstVisibleItem <= 0 || visibleItemCount + firstVisibleItem != totalItemCount) {
            return;
        }
        if (owner.loading) {
            return;
        }
        owner.loading = true;
        owner.new UserListTask().execute(new String[0]);
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
