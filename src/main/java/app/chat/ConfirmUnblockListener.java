/*
 * Positive button of the unblock confirmation: it reaches BlockListFragment through the row's
 * adapter and starts a new UnblockTask with the row user's sno as the single String[] element that
 * UnblockTask reads.
 */
package app.chat;

import android.content.DialogInterface;

public final class ConfirmUnblockListener implements DialogInterface.OnClickListener
{
	public final UnblockClickListener clickListener;
	
	public ConfirmUnblockListener(UnblockClickListener listener)
	{
		this.clickListener = listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		UnblockClickListener listener = this.clickListener;
		BlockListFragment.UnblockTask task = listener.adapter.fragment.new UnblockTask();
		task.execute(new String[]{listener.user.sno});
	}
}
