/*
 * Sets host.loading before starting NoticeLoadTask, so later scroll callbacks start no further
 * task until that flag is cleared.
 */
package com.ellerex.chat;

import android.widget.AbsListView;

/**
 * Loads the next page of notices when the list is scrolled to its end.
 */
public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    public final N1otice2Ac host;

    public LoadMoreScrollListener(N1otice2Ac host) { this.host = host; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The firstVisibleItem > 0 test skips lists that fit on screen. With 10 of 10 rows visible
        // from row 0 there is no load, but 5 visible from row 5 of 10 gives 10 == 10 and loads.
        if (firstVisibleItem > 0 && visibleItemCount + firstVisibleItem == totalItemCount) {
            if (!host.loading) {
                host.loading = true;
                host.new NoticeLoadTask().execute();
            }
        }
    }
}
