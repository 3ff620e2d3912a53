/*
 * Sets report type "E" on the owning UserListFragment2 and sets the reason field GONE without
 * clearing what was typed in it.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetReasonEClickListener implements View.OnClickListener
{
	public final UserListFragment2 owner;
	public final EditText reasonInput;
	
	public SetReasonEClickListener(UserListFragment2 host, EditText reason)
	{
		this.owner = host;
		this.reasonInput = reason;
	}
		
	@Override
	public void onClick(View view)
	{
		this.owner.reportType = "E";
		this.reasonInput.setVisibility(View.GONE);
	}
}
