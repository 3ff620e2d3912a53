package app.chat;

import android.content.DialogInterface;

/**
 * Returns focus to the content editor after the dialog button is pressed.
 */
public final class FocusListOnDismissListener implements DialogInterface.OnClickListener 
{
	public final TalkWriteFragment owner;
	
	public FocusListOnDismissListener(TalkWriteFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.contentEdit.requestFocus();
	}
}
