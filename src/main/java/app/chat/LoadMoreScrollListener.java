package app.chat;

import android.widget.AbsListView;

// Loads the next page of point records when the list is scrolled to the bottom.
public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    /**
     * Host whose loading flag prevents overlapping page loads.
     */
    public final PointFragment fragment;

    public LoadMoreScrollListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisible = firstVisibleItem + visibleItemCount;
        // Example: first 10 + visible 5 == total 15 triggers a load. firstVisibleItem > 0 skips
        // loading when the whole list already fits.
        if (firstVisibleItem > 0 && lastVisible == totalItemCount && !this.fragment.loading) {
            // The flag is set before the task starts so repeated scroll events skip the load; the
            // task is expected to clear it.
            this.fragment.loading = true;
            this.fragment.new PointLoadTask().execute(new String[0]);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // intentionally empty
    }
}
