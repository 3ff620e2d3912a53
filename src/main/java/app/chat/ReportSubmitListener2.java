/*
 * Submit handler for UserListFragment2's report dialog. With the direct radio checked, the report
 * text comes from the typed field; otherwise it is the label of a checked option radio. The chosen
 * text is stored in owner.tempText, and a ReportTask is started with the captured user number,
 * that text and the owner's current reportType. Direct input that is too short stops with an
 * alert, and no task starts.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

public final class ReportSubmitListener2 implements View.OnClickListener {
    public final EditText directText;
    public final RadioButton radioDirect;
    public final RadioButton radioOption1;
    public final RadioButton radioOption2;
    public final RadioButton radioOption3;
    public final RadioButton radioOption4;
    public final RadioButton radioOption5;
    public final UserListFragment2 owner;
    public final String userSno;

    @Override
    public final void onClick(View view) {
        // Cleared first, so text from an earlier submit never reaches the task.
        owner.tempText = "";
        String text = "";
        if (radioDirect.isChecked()) {
            // The input is trimmed before the check and stored even when rejected, so tempText
            // holds the short input after the alert.
            String input = directText.getText().toString().trim();
            owner.tempText = input;
            // Example: "  a " trims to "a" with length 1, so the alert shows, its button refocuses
            // the field, and the return skips the task. "ab" passes.
            if (input.length() < 2) {
                new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage("직접작성 선택시 신고내용을 2글자이상 입력해 주세요").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        directText.requestFocus();
                    }
                }).show();
                return;
            }
        } else {
            // Options are tested in order, so the first checked one wins. With none checked, text
            // stays empty and an empty report text is sent.
            if (radioOption1.isChecked()) {
                text = radioOption1.getText().toString();
            } else if (radioOption2.isChecked()) {
                text = radioOption2.getText().toString();
            } else if (radioOption3.isChecked()) {
                text = radioOption3.getText().toString();
            } else if (radioOption4.isChecked()) {
                text = radioOption4.getText().toString();
            } else if (radioOption5.isChecked()) {
                text = radioOption5.getText().toString();
            }
            owner.tempText = text;
        }
        // Parameter order is user, text, then report type; the report type is empty after
        // ClearEditListener runs.
        owner.new ReportTask().execute(new String[]{userSno, owner.tempText, owner.reportType});
    }

    public ReportSubmitListener2(UserListFragment2 owner, RadioButton radioDirect, EditText directText, RadioButton radioOption1, RadioButton radioOption2, RadioButton radioOption3, RadioButton radioOption4, RadioButton radioOption5, String userSno) {
        this.owner = owner;
        this.radioDirect = radioDirect;
        this.directText = directText;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.userSno = userSno;
    }
}
