/*
 * Negative button of the unblock confirmation; its empty body leaves the dialog simply to close.
 */
package app.chat;

import android.content.DialogInterface;

public final class CancelUnblockListener implements DialogInterface.OnClickListener
{	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//nothing
	}
}
