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
        // ListView 마지막 항목 표시하는지 확인
        if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            // 로딩 중이 아니면 추가 로딩 시작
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
