/*
 * Reads the report form's radio buttons and, when the input is valid, starts the owner fragment's
 * PoliceReportTask with the reported user, the report text and the owner's reportType. When the
 * first radio is checked, the text comes from the input field and must be at least 2 characters
 * after trimming; otherwise a notice dialog appears and no task starts. Any other radio supplies
 * its own label as the text.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

/**
 * Builds the report text from the checked radio button and starts PoliceReportTask.
 */
public final class ReportSubmitClickListener2 implements View.OnClickListener {
    public final TalkThumbFragment owner;
    /**
     * The free-text option; when it is checked, the report text is taken from reportInput instead
     * of from a label.
     */
    public final RadioButton radioOne;
    public final EditText reportInput;
    public final RadioButton radioTwo;
    public final RadioButton radioThree;
    public final RadioButton radioFour;
    public final RadioButton radioFive;
    public final RadioButton radioSix;
    /**
     * The reported user's number, passed as the task's first argument.
     */
    public final String userSno;

    public ReportSubmitClickListener2(TalkThumbFragment owner, RadioButton radioOne, EditText reportInput, RadioButton radioTwo, RadioButton radioThree, RadioButton radioFour, RadioButton radioFive, RadioButton radioSix, String userSno) {
        this.owner = owner;
        this.radioOne = radioOne;
        this.reportInput = reportInput;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.radioFive = radioFive;
        this.radioSix = radioSix;
        this.userSno = userSno;
    }

    @Override
    public void onClick(View v) {
        owner.pendingText = "";
        if (radioOne.isChecked()) {
            owner.pendingText = reportInput.getText().toString().trim();
            // Validity is judged on the trimmed length: "  a " trims to "a", length 1, so the
            // notice shows.
            if (owner.pendingText.length() < 2) {
                new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor)
                        .setMessage("\uc9c1\uc811\uc791\uc131 \uc120\ud0dd\uc2dc \uc2e0\uace0\ub0b4\uc6a9\uc744 2\uae00\uc790\uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Confirming the notice returns focus to the input so the user can
                                // keep typing.
                                reportInput.requestFocus();
                            }
                        })
                        .show();
                return;
            }
        } else {
            owner.pendingText = "";
            // The first checked radio among two to six wins; if none is checked, the text stays
            // empty and the task still runs.
            if (radioTwo.isChecked()) {
                owner.pendingText = radioTwo.getText().toString();
            } else if (radioThree.isChecked()) {
                owner.pendingText = radioThree.getText().toString();
            } else if (radioFour.isChecked()) {
                owner.pendingText = radioFour.getText().toString();
            } else if (radioFive.isChecked()) {
                owner.pendingText = radioFive.getText().toString();
            } else if (radioSix.isChecked()) {
                owner.pendingText = radioSix.getText().toString();
            }
        }
        // The task gets three arguments in this order: the captured user, the report text, and the
        // reportType code.
        owner.new PoliceReportTask().execute(userSno, owner.pendingText, owner.reportType);
    }
}
