package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

/**
 * Builds the report reason from the chosen option and submits it.
 */
public final class ReportSubmitListener implements View.OnClickListener {
    public final String target_user_sno;
    public final RadioButton radioButton;
    public final EditText memo;
    public final RadioButton radioButton1;
    public final RadioButton radioButton2;
    public final RadioButton radioButton3;
    public final RadioButton radioButton4;
    public final RadioButton radioButton5;

    public final TalkThumbFragment talkThumbFragment;

    public ReportSubmitListener(TalkThumbFragment talkThumbFragment, RadioButton radioButton, EditText memo, RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, String target_user_sno){
        this.talkThumbFragment = talkThumbFragment;
        this.radioButton = radioButton;
        this.memo = memo;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
        this.target_user_sno = target_user_sno;
    }

    public void onClick(View view) {

        // Reset first so a value from an earlier submission never carries over. If no option is
        // checked, the report is sent with an empty reason.
        talkThumbFragment.pendingText = "";

        // The free-text option requires at least 2 characters. One character or an empty field
        // shows an alert and sends nothing.
        if (radioButton.isChecked()) {
            talkThumbFragment.pendingText = memo.getText().toString();
            if (talkThumbFragment.pendingText.length() < 2){
                new AlertDialog.Builder(talkThumbFragment.getActivity()).setTitle(R.string.infor).setMessage("직접작성 선택시 신고내용을 2글자이상 입력해 주세요").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        memo.requestFocus();
                    }
                }).show();
                return;
            }
        } else if (radioButton1.isChecked() || radioButton2.isChecked() || radioButton3.isChecked() || radioButton4.isChecked() || radioButton5.isChecked()) {
            // Only one option is expected to be checked. The first checked one in this order wins.
            if (radioButton1.isChecked()) {
                talkThumbFragment.pendingText = radioButton1.getText().toString();
            } else if (radioButton2.isChecked()) {
                talkThumbFragment.pendingText = radioButton2.getText().toString();
            } else if (radioButton3.isChecked()) {
                talkThumbFragment.pendingText = radioButton3.getText().toString();
            } else if (radioButton4.isChecked()) {
                talkThumbFragment.pendingText = radioButton4.getText().toString();
            } else if (radioButton5.isChecked()) {
                talkThumbFragment.pendingText = radioButton5.getText().toString();
            }
        }

        // Arguments go in this order: target user, reason text, report type.
        talkThumbFragment.new PoliceReportTask().execute(new String[] { target_user_sno, talkThumbFragment.pendingText, talkThumbFragment.reportType });
    }
}
