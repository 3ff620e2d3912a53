package app.chat;

import android.widget.AbsListView;

/**
 * Pages in more users when the list is scrolled to its end.
 */
public final class EndOfListScrollListener implements android.widget.AbsListView.OnScrollListener {
    public final UserListFragment2 fragment;

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Load the next page once the last item becomes visible
        if (i > 0 && i2 + i == i3 && !this.fragment.loading) {
            this.fragment.loading = true;
            this.fragment.getActivity();
            this.fragment.new UserListTask().execute(new String[0]);
        }
    }

    public EndOfListScrollListener(UserListFragment2 fragment) {
        this.fragment = fragment;
    }
}
