/*
 * Validates a coin talk message when the send button is clicked and then submits it. The trimmed
 * text must be 2 to 150 characters long; otherwise an alert explains the limit and nothing is
 * sent. A valid message goes to a new SendCoinTalkTask together with "Y" or "N" from the agreement
 * box.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ellerex.R;

public final class WriteCoinSendListener implements View.OnClickListener {

    public final T1alkWriteCoin writeCoinActivity;
    public final EditText messageInput;
    public final CheckBox agreeCheckBox;

    public WriteCoinSendListener(T1alkWriteCoin writeCoinActivity, EditText messageInput, CheckBox agreeCheckBox) {

        this.writeCoinActivity = writeCoinActivity;
        this.messageInput = messageInput;
        this.agreeCheckBox = agreeCheckBox;
    }

    @Override
    public void onClick(View view) {
        // Trimming comes first, so spaces alone count as empty; e.g. "  a " becomes "a", length 1,
        // and is rejected.
        String post = messageInput.getText().toString().trim();

        // At least two characters.
        if (post.length() < 2) {
            AlertDialog.Builder alert2 = new AlertDialog.Builder(T1alkWriteCoin.activity);
            alert2.setTitle(R.string.infor).setMessage(R.string.send_2).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming puts the cursor back in the message input so typing can go on.
                    messageInput.requestFocus();
                }
            }).show();
            return;
        }

        // At most 150 characters.
        int length = post.length();

        // 151 characters fails here; the alert joins info_150 with the current length formatted
        // into now_length, e.g. 151.
        if (length > 150) {
            AlertDialog.Builder alert = new AlertDialog.Builder(T1alkWriteCoin.activity);
            alert.setTitle(R.string.infor).setMessage(writeCoinActivity.getString(R.string.info_150)
                    + String.format(writeCoinActivity.getString(R.string.now_length),  Integer.toString(post.length())))
                    .setPositiveButton(R.string.confirm, new ShortMessageDismissListener()).show();
            return;
        }
        // The flag becomes the task's second parameter, after the message text.
        String check = agreeCheckBox.isChecked()?"Y":"N";

        writeCoinActivity.new SendCoinTalkTask().execute(new String[]{post, check});
    }

}
