/*
 * The choice is stored on the owning TalkListFragment2 for later use; the input is only set GONE,
 * so text already typed in it is kept.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

/**
 * Picks report type "B" and hides the free-text input.
 */
public final class SetReasonBClickListener implements View.OnClickListener
{
	public final TalkListFragment2 owner;
	public final EditText reasonInput;
	
	public SetReasonBClickListener(TalkListFragment2 owner, EditText reasonInput)
	{
		this.owner = owner;
		this.reasonInput = reasonInput;
	}
		
	@Override
	public void onClick(View view)
	{
		this.owner.reportType = "B";
		this.reasonInput.setVisibility(View.GONE);
	}
	
}
