/*
 * A dialog button listener with an empty body, so pressing its button has no effect beyond the
 * dialog's own handling.
 */
package app.chat;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// nothing
	}
}
