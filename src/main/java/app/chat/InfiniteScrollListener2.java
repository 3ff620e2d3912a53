/*
 * Loads further search results for an InquiryFragment when the list is scrolled to its last row.
 * It starts a UserSearchTask only while the fragment's loading flag is clear.
 */
package app.chat;

import android.widget.AbsListView;

public final class InfiniteScrollListener2
    implements AbsListView.OnScrollListener{

    public InfiniteScrollListener2(InquiryFragment inquiryFragment)
    {
        targetFragment =  inquiryFragment;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem > 0 && firstVisibleItem + visibleItemCount == totalItemCount){
            if(!targetFragment.loading){
                // Set before execute, so scroll callbacks that arrive while this search runs see
                // the flag and start no second one.
                targetFragment.loading = true;

                targetFragment.new UserSearchTask().execute(new String[0]);
            }
        }

    }

    public final InquiryFragment targetFragment;
}
