/*
 * Starts the next FriendListFragment load when the list is scrolled to its last row, guarded by
 * the fragment's shared loading flag. Example: first 5, visible 10, total 15 triggers; a list
 * still showing row 0 never does.
 */
package app.chat;

import android.widget.AbsListView;

public final class FriendListScrollListener implements AbsListView.OnScrollListener
{
	public final FriendListFragment fragment;

	public FriendListScrollListener(FriendListFragment fragment)
	{
		this.fragment = fragment;
	}
		
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if ((firstVisibleItem > 0) && (firstVisibleItem + visibleItemCount == totalItemCount) && (!this.fragment.loading))
		{
			// Set before execute so the repeated onScroll calls of the same scroll start no second
			// task.
			this.fragment.loading = true;
			FriendListFragment.LoadFriendsTask task = this.fragment.new LoadFriendsTask();
			task.execute(new String[0]);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		//nothing
	}
}
