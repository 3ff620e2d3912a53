/*
 * Starts LoadPreviousTask when the chat list shows its first row, and sets host.firstLoad first so
 * the task is not started again while that flag stays true.
 */
package com.ellerex.chat;

import android.widget.AbsListView;

public final class PagingScrollListener implements AbsListView.OnScrollListener {
    public final C1hat2Ac host;

    public PagingScrollListener(C1hat2Ac host) { this.host = host; }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires on any scroll callback whose first visible row is 0, including the first
        // layout, unless firstLoad is already set.
        if (firstVisibleItem == 0 && !host.firstLoad) {
            host.firstLoad = true;
            // Stores the current item count in lastOffset and turns off last-item animation before
            // the task runs.
            host.lastOffset = totalItemCount;
            host.animateLast = false;
            host.new LoadPreviousTask().execute();
        }
    }
}
