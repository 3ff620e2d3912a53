/*
 * Starts loading the next page of a TalkListFragment2 list when the list is scrolled to its last
 * row. The fragment's isLoading flag is set before the ListLoadTask starts, so further scroll
 * callbacks start no second task while it stays set.
 */
package app.chat;

import android.widget.AbsListView;

public final class AutoLoadScrollListener implements AbsListView.OnScrollListener{

    public final TalkListFragment2 fragment;

    public AutoLoadScrollListener(TalkListFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // firstVisibleItem > 0 ignores a list that shows its last row without scrolling, such as
        // 10 rows with all 10 visible from row 0.
        if(firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount){

            if(!fragment.isLoading) {

                fragment.isLoading = true;

                fragment.new ListLoadTask().execute(new String[0]);

            }
        }
    }
}
