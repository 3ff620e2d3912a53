package app.chat;

import android.view.View;
import android.widget.EditText;

//setReasonB
public final class SetReasonBClickListener implements View.OnClickListener
{
	public final TalkListFragment2 owner;
	public final EditText reasonInput;
	
	public SetReasonBClickListener(TalkListFragment2 f, EditText edit)
	{
		this.owner = f;
		this.reasonInput = edit;
	}
		
	@Override
	public void onClick(View view)
	{
		this.owner.device = "B";
		this.reasonInput.setVisibility(android.view.View.GONE);
	}
	
}
