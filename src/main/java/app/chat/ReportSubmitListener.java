/*
 * Sends a report on another user from a dialog. The report text is taken from the free-text memo
 * when directRadio is checked, or else from the label of the checked reason radio. That text is
 * stored in the TalkThumbFragment's pendingText, and PoliceReportTask is started with the target
 * user number, the text and the fragment's reportType.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

public final class ReportSubmitListener implements View.OnClickListener {
    public final String targetUserSno;
    public final RadioButton directRadio;
    public final EditText memo;
    public final RadioButton reasonRadio1;
    public final RadioButton reasonRadio2;
    public final RadioButton reasonRadio3;
    public final RadioButton reasonRadio4;
    public final RadioButton reasonRadio5;

    public final TalkThumbFragment talkThumbFragment;

    public ReportSubmitListener(TalkThumbFragment talkThumbFragment, RadioButton directRadio, EditText memo, RadioButton reasonRadio1, RadioButton reasonRadio2, RadioButton reasonRadio3, RadioButton reasonRadio4, RadioButton reasonRadio5, String targetUserSno){
        this.talkThumbFragment = talkThumbFragment;
        this.directRadio = directRadio;
        this.memo = memo;
        this.reasonRadio1 = reasonRadio1;
        this.reasonRadio2 = reasonRadio2;
        this.reasonRadio3 = reasonRadio3;
        this.reasonRadio4 = reasonRadio4;
        this.reasonRadio5 = reasonRadio5;
        this.targetUserSno = targetUserSno;
    }

    public void onClick(View view) {

        // Cleared first, so a report with no radio checked is sent with empty text rather than an
        // earlier choice.
        talkThumbFragment.pendingText = "";

        if (directRadio.isChecked()) {
            talkThumbFragment.pendingText = memo.getText().toString();
            // Free text shorter than two characters, such as a single letter, brings up an alert
            // whose button returns focus to the memo, and nothing is sent.
            if (talkThumbFragment.pendingText.length() < 2){
                new AlertDialog.Builder(talkThumbFragment.getActivity()).setTitle(R.string.infor).setMessage("직접작성 선택시 신고내용을 2글자이상 입력해 주세요").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        memo.requestFocus();
                    }
                }).show();
                return;
            }
        } else if (reasonRadio1.isChecked() || reasonRadio2.isChecked() || reasonRadio3.isChecked() || reasonRadio4.isChecked() || reasonRadio5.isChecked()) {
            // Reasons are tested in order 1 to 5, so if several were checked the lowest-numbered
            // one supplies the text.
            if (reasonRadio1.isChecked()) {
                talkThumbFragment.pendingText = reasonRadio1.getText().toString();
            } else if (reasonRadio2.isChecked()) {
                talkThumbFragment.pendingText = reasonRadio2.getText().toString();
            } else if (reasonRadio3.isChecked()) {
                talkThumbFragment.pendingText = reasonRadio3.getText().toString();
            } else if (reasonRadio4.isChecked()) {
                talkThumbFragment.pendingText = reasonRadio4.getText().toString();
            } else if (reasonRadio5.isChecked()) {
                talkThumbFragment.pendingText = reasonRadio5.getText().toString();
            }
        }

        // The parameters go in the order user number, text, type. reportType is read from the
        // fragment at click time.
        talkThumbFragment.new PoliceReportTask().execute(new String[] { targetUserSno, talkThumbFragment.pendingText, talkThumbFragment.reportType });
    }
}
