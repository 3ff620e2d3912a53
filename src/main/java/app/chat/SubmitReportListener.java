/*
 * Validates the text in reasonInput for the owning TalkThumbFragment before anything is sent.
 * Empty text shows info_no_message, text longer than 200 characters shows info_200 with the
 * current length, and each alert's button puts focus back on the input. Only lengths 1 to 200
 * reach the task.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ellerex.R;

/**
 * Checks the message text, then starts ConsulSendTask with the member's sno, the text and the coin count in that order.
 */
public final class SubmitReportListener implements View.OnClickListener
{
	public final TalkThumbFragment owner;
	public final EditText reasonInput;
	public final String userSno;
	public final String coinCount;
	
	public SubmitReportListener(TalkThumbFragment owner, EditText reasonInput, String userSno, String coinCount)
	{
		this.owner = owner;
		this.reasonInput = reasonInput;
		this.userSno = userSno;
		this.coinCount = coinCount;
	}
		
	@Override
	public void onClick(View view)
	{
		// Trimming happens before both checks, so "  hi  " is sent as "hi" with length 2, and
		// all-space input counts as empty.
		String reasonText = this.reasonInput.getText().toString().trim();
		
		if (reasonText.length() == 0)
		{
			(new AlertDialog.Builder(this.owner.getActivity())).setTitle(R.string.infor).setMessage(R.string.info_no_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					SubmitReportListener.this.reasonInput.requestFocus();
				}
			}).show();
		}
		else if (reasonText.length() > 200)
		{
			(new AlertDialog.Builder(TalkThumbFragment.hostActivity)).setTitle(R.string.infor).setMessage(owner.getString(R.string.info_200) + " " + String.format(owner.getString(R.string.now_length), Integer.toString(reasonText.length()))).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					SubmitReportListener.this.reasonInput.requestFocus();
				}
			}).show();
		}
		else
		{
			// ConsulSendTask depends on this argument order: user, message, coins.
			owner.new ConsulSendTask().execute(new String[] {this.userSno, reasonText, this.coinCount});
		}
		
	}
}
