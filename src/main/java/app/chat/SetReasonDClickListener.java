/*
 * Sets report type "D" on the owning UserListFragment2 and hides the free-text reason field with
 * GONE, keeping any text it already holds.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetReasonDClickListener implements View.OnClickListener
{
	public final UserListFragment2 owner;
	public final EditText reasonInput;
	
	public SetReasonDClickListener(UserListFragment2 host, EditText reason)
	{
		this.owner = host;
		this.reasonInput = reason;
	}
		
	@Override
	public void onClick(View view)
	{
		this.owner.reportType = "D";
		this.reasonInput.setVisibility(View.GONE);
	}
}
