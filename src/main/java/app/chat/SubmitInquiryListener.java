/*
 * Validates the text in reasonInput and, when valid, starts the owning InquiryFragment's
 * SendMessageTask with the target user sno and the trimmed text, in that order. The text is
 * trimmed first, so whitespace alone counts as empty; empty text or text over 200 characters shows
 * an alert whose button returns focus to the input, and no task runs.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ellerex.R;

public final class SubmitInquiryListener implements View.OnClickListener
{
	public final InquiryFragment owner;
	public final EditText reasonInput;
	public final String userSno;
	
	public SubmitInquiryListener(InquiryFragment owner, EditText reasonInput, String userSno)
	{
		this.owner = owner;
		this.reasonInput = reasonInput;
		
		this.userSno = userSno;
	}
			
	@Override
	public void onClick(View view)
	{
		String reasonText = this.reasonInput.getText().toString().trim();
		
		if (reasonText.length() == 0)
		{
			(new AlertDialog.Builder(this.owner.getActivity())).setTitle(R.string.infor).setMessage(R.string.info_no_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					SubmitInquiryListener.this.reasonInput.requestFocus();
				}
			}).show();
		}
		else if (reasonText.length() > 200)
		{
			(new AlertDialog.Builder(InquiryFragment.hostActivity)).setTitle(R.string.infor).setMessage(owner.getString(R.string.info_200) + " " + String.format(owner.getString(R.string.now_length), Integer.toString(reasonText.length()))).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					SubmitInquiryListener.this.reasonInput.requestFocus();
				}
			}).show();
		}
		else
		{
			// Reached only for trimmed lengths 1 to 200; for example 201 characters shows the
			// info_200 alert with 201 filled into now_length instead.
			owner.new SendMessageTask().execute(new String[] {this.userSno, reasonText});
		}
	}
}
