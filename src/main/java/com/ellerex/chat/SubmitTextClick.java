/*
 * Checks the trimmed talk text before posting. Under 2 characters shows a prompt; 2 to 150 starts
 * PermitTask with the text and a Y/N flag from the check box; longer text shows a warning with the
 * current length.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ellerex.R;

public final class SubmitTextClick implements View.OnClickListener {
    public final T1alkWriteNormal activity;
    public final EditText input;
    public final CheckBox checkBox;

    public SubmitTextClick(T1alkWriteNormal activity, EditText input, CheckBox checkBox) {
        this.activity = activity; this.input = input; this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        // Lengths are counted after trimming, so " a " counts as 1 and is rejected.
        if (text.length() < 2) {
            new AlertDialog.Builder(T1alkWriteNormal.instance).setTitle(R.string.infor).setMessage(R.string.send_2).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { input.requestFocus(); }
            }).show();
        } else if (text.length() <= 150) {
            String talkNow = "N";
            // The flag is sent as the string "Y" or "N", not as a boolean.
            if (checkBox.isChecked()) { talkNow = "Y"; }
            activity.new PermitTask().execute(new String[]{text, talkNow});
        } else {
            // now_length is used as a format string with the length as its one argument; for
            // example, 151 characters puts "151" into the message after info_150.
            new AlertDialog.Builder(T1alkWriteNormal.instance).setTitle(R.string.infor).setMessage(activity.getString(R.string.info_150) + String.format(activity.getString(R.string.now_length), Integer.toString(text.length()))).setPositiveButton(R.string.confirm, new LengthWarningClick()).show();
        }
    }
}
