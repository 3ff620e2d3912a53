package app.chat;

// Triggers the next thumbnail page fetch when the list reaches its last item.
public final class InfiniteScrollListener implements android.widget.AbsListView.OnScrollListener {
    public final TalkThumbFragment fragment;

    public InfiniteScrollListener(TalkThumbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            /* no-op */
    }

    @Override
    public final void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Checks whether the list shows its last item
        if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            // Starts loading more unless a load is running
            if (!this.fragment.loading) {
                // The flag is set before the task starts, so scroll callbacks that follow do not
                // queue a second fetch for the same page.
                this.fragment.loading = true;
                TalkThumbFragment.LoadListTask thumbLoadTask = this.fragment.new LoadListTask();
                thumbLoadTask.execute(new String[0]);
            }
        }
    }
}
