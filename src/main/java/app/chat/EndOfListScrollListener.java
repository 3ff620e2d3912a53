/*
 * Scroll handler that starts UserListTask on a UserListFragment2, using the fragment's shared
 * loading flag as a guard.
 */
package app.chat;

import android.widget.AbsListView;

public final class EndOfListScrollListener implements android.widget.AbsListView.OnScrollListener {
    public final UserListFragment2 fragment;

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the last item becomes visible
        if (firstVisibleItem > 0 && visibleItemCount + firstVisibleItem == totalItemCount && !this.fragment.loading) {
            // The flag is set before execute, so later scroll callbacks skip while it stays true;
            // firstVisibleItem > 0 keeps a list shown in full, such as 0 + 5 == 5, from loading.
            this.fragment.loading = true;
            this.fragment.new UserListTask().execute(new String[0]);
        }
    }

    public EndOfListScrollListener(UserListFragment2 fragment) {
        this.fragment = fragment;
    }
}
