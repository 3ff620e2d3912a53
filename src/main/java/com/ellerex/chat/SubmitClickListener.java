/*
 * Works out the report reason from the radio buttons or the text box, then asks for confirmation
 * before anything is sent. A typed reason shorter than two characters stops with a warning
 * instead.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;

import com.ellerex.R;

/**
 * Submit button of the report screen.
 */
public final class SubmitClickListener implements View.OnClickListener {
    /**
     * The activity receives reportReason and supplies contentEdit, and ConfirmReportListener and
     * FocusInputListener reach it through this field.
     */
    public final PoliceReportActivity activity;
    public final RadioButton otherOption;
    public final RadioButton optionA;
    public final RadioButton optionB;
    public final RadioButton optionC;
    public final RadioButton optionD;
    public final RadioButton optionE;
    public final RadioButton optionF;

    public SubmitClickListener(PoliceReportActivity activity, RadioButton otherOption, RadioButton optionA, RadioButton optionB, RadioButton optionC, RadioButton optionD, RadioButton optionE, RadioButton optionF) {
        this.activity = activity;
        this.otherOption = otherOption;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.optionE = optionE;
        this.optionF = optionF;
    }

    @Override
    public void onClick(View v) {
        // Reset first so that a reason from an earlier click never carries over.
        activity.reportReason = "";
        if (otherOption.isChecked() == true) {
            activity.reportReason = activity.contentEdit.getText().toString().trim();
            // The length test counts the raw text, so " a" passes while the stored trimmed reason
            // is "a".
            if (activity.contentEdit.getText().toString().length() < 2) {
                new AlertDialog.Builder(PoliceReportActivity.currentInstance)
                        .setTitle(R.string.infor)
                        .setMessage(R.string.singo2)
                        .setPositiveButton(R.string.confirm, new FocusInputListener(SubmitClickListener.this))
                        .show();
                // Returns before the confirmation dialog, so nothing is sent.
                return;
            }
        } else {
            // The reason is the label of the first checked option in A to F order, or "" if none
            // is checked; reportCode stays as the last radio click set it.
            if (optionA.isChecked() == false && optionB.isChecked() == false && optionC.isChecked() == false && optionD.isChecked() == false && optionE.isChecked() == false && optionF.isChecked() == false) {
                activity.reportReason = "";
            } else if (optionA.isChecked() == true) {
                activity.reportReason = optionA.getText().toString();
            } else if (optionB.isChecked() == true) {
                activity.reportReason = optionB.getText().toString();
            } else if (optionC.isChecked() == true) {
                activity.reportReason = optionC.getText().toString();
            } else if (optionD.isChecked() == true) {
                activity.reportReason = optionD.getText().toString();
            } else if (optionE.isChecked() == true) {
                activity.reportReason = optionE.getText().toString();
            } else if (optionF.isChecked() == true) {
                activity.reportReason = optionF.getText().toString();
            }
        }
        // Only the confirm button starts the upload; cancel just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(PoliceReportActivity.currentInstance);
        alert.setTitle(R.string.confirm);
        alert.setMessage(R.string.singo3);
        alert.setPositiveButton(R.string.confirm, new ConfirmReportListener(SubmitClickListener.this))
                .setNegativeButton(R.string.cancel, new CancelListener());
        alert.show();
    }
}
