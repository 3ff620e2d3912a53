/*
 * Builds the report reason either from free text or from the first checked of five preset radio
 * buttons, then starts PoliceReportTask. Free text shorter than 2 characters instead shows a
 * dialog that refocuses the text field, and nothing is sent.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ellerex.R;

/**
 * Validates the report form, stores the text in host.extraInfo, then starts a PoliceReportTask.
 */
public final class ReportSubmitClickListener implements View.OnClickListener {
    public final TalkListFragment2 host;
    public final RadioButton directRadio;
    public final EditText contentInput;
    public final RadioButton choice1;
    public final RadioButton choice2;
    public final RadioButton choice3;
    public final RadioButton choice4;
    public final RadioButton choice5;
    public final String recipient;

    @Override
    public void onClick(View v) {
        // Clearing first stops a reason from an earlier click from carrying into this one.
        host.extraInfo = "";
        if (this.directRadio.isChecked()) {
            // The text is trimmed before the length check, so "  a " counts as 1 character and is
            // rejected.
            host.extraInfo = this.contentInput.getText().toString().trim();
            if (host.extraInfo.length() < 2) {
                // The message is a fixed string. The return after show means no task runs for
                // rejected text.
                new AlertDialog.Builder(host.getActivity())
                    .setTitle(R.string.infor)
                    .setMessage("\uc9c1\uc811\uc791\uc131 \uc120\ud0dd\uc2dc \uc2e0\uace0\ub0b4\uc6a9\uc744 2\uae00\uc790\uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694")
                    .setPositiveButton(
                        R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ReportSubmitClickListener.this.contentInput.requestFocus();
                            }
                        })
                    .show();
                return;
            }
        } else {
            String content = "";
            // Choices are tested in order 1 to 5 and only the first checked one is used. With none
            // checked the reason stays empty and the report is still sent.
            if (this.choice1.isChecked()) {
                content = this.choice1.getText().toString();
            } else {
                if (this.choice2.isChecked()) {
                    content = this.choice2.getText().toString();
                } else if (this.choice3.isChecked()) {
                    content = this.choice3.getText().toString();
                } else if (this.choice4.isChecked()) {
                    content = this.choice4.getText().toString();
                } else if (this.choice5.isChecked()) {
                    content = this.choice5.getText().toString();
                }
            }
            host.extraInfo = content;
        }
        // Argument order is recipient, reason text, report type.
        host.new PoliceReportTask().execute(new String[]{this.recipient, host.extraInfo, host.reportType});
    }

    /**
     * The constructor arguments follow the field order: host, direct radio, text field, five
     * choices, then recipient.
     */
    public ReportSubmitClickListener(TalkListFragment2 host, RadioButton directRadio, EditText contentInput, RadioButton choice1, RadioButton choice2, RadioButton choice3, RadioButton choice4, RadioButton choice5, String recipient) {
        this.host = host;
        this.directRadio = directRadio;
        this.contentInput = contentInput;
        this.choice1 = choice1;
        this.choice2 = choice2;
        this.choice3 = choice3;
        this.choice4 = choice4;
        this.choice5 = choice5;
        this.recipient = recipient;
    }
}
