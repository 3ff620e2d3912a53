package app.chat;

import android.view.View;

/**
 * Dismisses the owner's dialog. A null dialog is ignored.
 */
public final class CloseDialogListener implements View.OnClickListener
{
	public final UserSearchFragment owner;
	
	public CloseDialogListener(UserSearchFragment f)
	{
		this.owner = f;
	}
		
	@Override
	public void onClick(View view)
	{
		if (this.owner.dialog != null)
		{
			this.owner.dialog.dismiss();
		}
	}
}
