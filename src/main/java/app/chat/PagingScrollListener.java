package app.chat;

import android.widget.AbsListView;

/**
 * Pages block-list data as the list reaches its bottom.
 */
public final class PagingScrollListener implements AbsListView.OnScrollListener {
    public final BlockListFragment fragment;

    public PagingScrollListener(BlockListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // intentional no-op (no scroll-state handling needed)
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // when scrolled to the bottom (and not already loading), kick the next page load
        if (firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount == totalItemCount
                && !this.fragment.loading) {
            // Set before starting the task to stop duplicate loads from further scroll callbacks;
            // the task must reset it.
            this.fragment.loading = true;
            this.fragment.new LoadBlockListTask().execute(new String[0]);
        }
    }
}
