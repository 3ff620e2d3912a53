/*
 * Loads more cash info when the list is scrolled to its end. The shared loading flag on C1ash2Info
 * keeps at most one CashLoadTask started at a time from this listener.
 */
package com.ellerex.chat;

import android.widget.AbsListView;

public final class InfiniteScrollListener implements AbsListView.OnScrollListener {

    public final C1ash2Info info;

    public InfiniteScrollListener(C1ash2Info info) {
        this.info = info;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // True when the last visible row is the last row, e.g. first 10 plus 5 visible equals 15
        // total.
        boolean loadMore = firstVisible + visibleCount == totalCount;
        // firstVisible > 0 stops a load when the whole list fits on screen starting at row 0.
        if (loadMore && firstVisible > 0 && !info.loading) {
            C1ash2Info.CashLoadTask task = info.new CashLoadTask();
            // The flag is set before execute, so further scroll callbacks start no second task
            // while it stays true.
            info.loading = true;
            task.execute();
        }
    }
}
