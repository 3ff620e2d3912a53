/*
 * Closes the owning InquiryFragment's dialog on click; while that field is still null a click does
 * nothing.
 */
package app.chat;

import android.view.View;

public final class CloseDialogListener implements View.OnClickListener
{
	public final InquiryFragment owner;
	
	public CloseDialogListener(InquiryFragment fragment)
	{
		this.owner = fragment;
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
