/*
 * Dismisses the owning TalkListFragment2's dialog on click; the null check makes a click before
 * that dialog exists a no-op.
 */
package app.chat;

import android.view.View;

public final class DismissZDialogListener implements View.OnClickListener
{
	public final TalkListFragment2 owner;
	
	public DismissZDialogListener(TalkListFragment2 fragment)
	{
		this.owner = fragment;
	}
		
	@Override
	public void onClick(View view)
	{
		if (this.owner.dialog != null) this.owner.dialog.dismiss();
	}
}
