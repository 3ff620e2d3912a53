/*
 * Endless-scroll listener for BangListFragment: each scroll callback checks the visible range and
 * the fragment's loading flag, then starts another ListTask when the end is reached.
 */
package app.chat;

import android.widget.AbsListView;

public final class InfiniteScrollListener3 implements AbsListView.OnScrollListener {
    public final BangListFragment fragment;

    public InfiniteScrollListener3(BangListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView lw, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView lw, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible and the list is not at its top. For example,
        // first 10, visible 5 and total 15 triggers a load, while a list that fits on screen has
        // first 0 and never does.
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loading) {
            // The flag is set before execute so that the scroll callbacks that follow cannot start
            // a second task until the flag is cleared.
            fragment.loading = true;
            fragment.new ListTask().execute(new String[0]);
        }
    }
}
