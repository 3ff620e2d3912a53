/*
 * The chosen reason passes through TalkListFragment2's shared extraInfo field, which is reset on
 * every click, and the report type is read from the fragment's reportType field, not held by this
 * listener.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

/**
 * Builds a report reason from either a custom text or a predefined option and starts PoliceReportTask.
 */
public final class ReportSubmitListener3 implements View.OnClickListener {
    public final TalkListFragment2 fragment;
    public final RadioButton customReasonButton;
    public final EditText reasonEditText;
    public final RadioButton reasonButton1;
    public final RadioButton reasonButton2;
    public final RadioButton reasonButton3;
    public final RadioButton reasonButton4;
    public final RadioButton reasonButton5;
    public final String targetId;

    @Override
    public final void onClick(View view) {
        String reason = "";
        // The field is reset first so a reason from an earlier click never carries over; if the
        // check below fails, extraInfo keeps the short text just typed.
        this.fragment.extraInfo = "";
        if (this.customReasonButton.isChecked()) {
            this.fragment.extraInfo = this.reasonEditText.getText().toString().trim();
            // Custom text needs at least 2 trimmed characters, so "a" is rejected with a fixed
            // alert whose confirm button puts focus back on the field, and "ab" passes.
            if (this.fragment.extraInfo.length() < 2) {
                new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.infor).setMessage("직접작성 선택시 신고내용을 2글자이상 입력해 주세요").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        ReportSubmitListener3.this.reasonEditText.requestFocus();
                    }
                }).show();
                // Returning here skips PoliceReportTask, so nothing is sent until the text is long
                // enough.
                return;
            }
        } else {
            // Use the text of the first checked predefined reason
            RadioButton radioButton = this.reasonButton1;
            // Each failed isChecked moves radioButton on to the next preset, and short-circuiting
            // stops at the first checked one; if only button 3 is checked, radioButton ends on
            // button 3.
            if (radioButton.isChecked() || (radioButton = this.reasonButton2).isChecked() || (radioButton = this.reasonButton3).isChecked() || (radioButton = this.reasonButton4).isChecked() || (radioButton = this.reasonButton5).isChecked()) {
                reason = radioButton.getText().toString();
            }
            // When no preset is checked, reason is still the empty string, and the report is sent
            // with it.
            this.fragment.extraInfo = reason;
        }
        // Task arguments are ordered target id, reason, report type; the task reads them by position.
        this.fragment.new PoliceReportTask().execute(new String[]{this.targetId, this.fragment.extraInfo, this.fragment.reportType});
    }

    public ReportSubmitListener3(TalkListFragment2 fragment, RadioButton customReasonButton, EditText reasonEditText, RadioButton reasonButton1, RadioButton reasonButton2, RadioButton reasonButton3, RadioButton reasonButton4, RadioButton reasonButton5, String targetId) {
        this.fragment = fragment;
        this.customReasonButton = customReasonButton;
        this.reasonEditText = reasonEditText;
        this.reasonButton1 = reasonButton1;
        this.reasonButton2 = reasonButton2;
        this.reasonButton3 = reasonButton3;
        this.reasonButton4 = reasonButton4;
        this.reasonButton5 = reasonButton5;
        this.targetId = targetId;
    }
}
