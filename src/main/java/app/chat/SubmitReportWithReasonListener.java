/*
 * Collects a report reason for the owning UserListFragment and starts its ReportTask with the
 * target sno, the reason and the owner's current reportType. The reason goes into the owner's
 * shared pendingMessage field: with the other radio checked it is the trimmed free text, otherwise
 * the label of the first checked of the five preset radios. reportType is not set here, so it must
 * already hold the wanted value.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

public final class SubmitReportWithReasonListener implements View.OnClickListener
{
	public final UserListFragment owner;
	public final RadioButton otherRadio;
	public final EditText otherInput;
	public final RadioButton reasonRadio1;
	public final RadioButton reasonRadio2;
	public final RadioButton reasonRadio3;
	public final RadioButton reasonRadio4;
	public final RadioButton reasonRadio5;
	public final String targetSno;

	public SubmitReportWithReasonListener(UserListFragment owner, RadioButton otherRadio, EditText otherInput, RadioButton reasonRadio1, RadioButton reasonRadio2, RadioButton reasonRadio3, RadioButton reasonRadio4, RadioButton reasonRadio5, String targetSno)
	{
		this.owner = owner;
		this.otherRadio = otherRadio;
		this.otherInput = otherInput;
		this.reasonRadio1 = reasonRadio1;
		this.reasonRadio2 = reasonRadio2;
		this.reasonRadio3 = reasonRadio3;
		this.reasonRadio4 = reasonRadio4;
		this.reasonRadio5 = reasonRadio5;
		this.targetSno = targetSno;
	}
	
	@Override
	public void onClick(View view)
	{
		// Reset on every click so a reason from an earlier report never carries over; if no radio
		// is checked the task is sent with an empty reason.
		this.owner.pendingMessage = "";
		
		if (this.otherRadio.isChecked())
		{
			this.owner.pendingMessage = this.otherInput.getText().toString().trim();
			// Fewer than 2 characters after trimming blocks the send, e.g. " a " becomes "a" with
			// length 1, shows the alert and returns before any task starts.
			if (this.owner.pendingMessage.length() < 2)
			{
				new AlertDialog.Builder(this.owner.getActivity()).setTitle(R.string.infor).setMessage("직접작성 선택시 신고내용을 2글자이상 입력해 주세요").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						SubmitReportWithReasonListener.this.otherInput.requestFocus();
					}
				}).show();
				
				return;
			}
		}
		else
		{
			// Checked in order 1 to 5, and the first checked one supplies the text.
			if (this.reasonRadio1.isChecked()) this.owner.pendingMessage = this.reasonRadio1.getText().toString();
			else if (this.reasonRadio2.isChecked()) this.owner.pendingMessage = this.reasonRadio2.getText().toString();
			else if (this.reasonRadio3.isChecked()) this.owner.pendingMessage = this.reasonRadio3.getText().toString();
			else if (this.reasonRadio4.isChecked()) this.owner.pendingMessage = this.reasonRadio4.getText().toString();
			else if (this.reasonRadio5.isChecked()) this.owner.pendingMessage = this.reasonRadio5.getText().toString();
		}
		
		this.owner.new ReportTask().execute(new String[] {this.targetSno, this.owner.pendingMessage, this.owner.reportType});
	}
}
