/*
 * Dismisses the owning UserListFragment's talkDialog on click, skipping the call while that field
 * is null so an early click does nothing.
 */
package app.chat;

import android.view.View;

public final class DismissDialogListener2 implements View.OnClickListener
{
	public final UserListFragment owner;
	
	public DismissDialogListener2(UserListFragment tabFragment)
	{
		this.owner = tabFragment;
	}
		
	@Override
	public void onClick(View view)
	{
		if (this.owner.talkDialog != null)
		{
			this.owner.talkDialog.dismiss();
		}
	}
		
}
