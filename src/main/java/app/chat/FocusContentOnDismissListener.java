/*
 * A dialog button handler that moves input focus back to the owning TalkWriteFragment's
 * contentEdit field, ready for further typing.
 */
package app.chat;

import android.content.DialogInterface;

public final class FocusContentOnDismissListener implements DialogInterface.OnClickListener 
{
	public final TalkWriteFragment owner;
	
	public FocusContentOnDismissListener(TalkWriteFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.contentEdit.requestFocus();
	}
}
