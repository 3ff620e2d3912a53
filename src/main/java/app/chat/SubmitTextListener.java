/*
 * Validates a message typed for FriendListFragment before sending. The text is trimmed, and an
 * empty result or one over 200 characters shows an alert whose button returns focus to the field.
 * Only text of 1 to 200 characters starts the owner's task.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ellerex.R;

/**
 * Checks the message text, then sends it with SendTalkTask to the user given at construction.
 */
public final class SubmitTextListener implements View.OnClickListener {
    public final FriendListFragment owner;
    public final EditText editText;
    public final String userSno;

    @Override
    public final void onClick(View view) {
        // Trimming makes input of only spaces count as empty.
        String text = editText.getText().toString().trim();
        int length = text.length();
        if (length == 0) {
            new AlertDialog.Builder(owner.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    editText.requestFocus();
                }
            }).show();
            // Returns so the empty case never reaches the length check or the task.
            return;
        }
        // Example: 201 characters shows the 200-limit text followed by now_length formatted with
        // "201". Exactly 200 characters is sent.
        if (text.length() > 200) {
            // This alert is built on the static FriendListFragment.context, not on
            // owner.getActivity() like the empty-text alert.
            new AlertDialog.Builder(FriendListFragment.context).setTitle(R.string.infor).setMessage(owner.getString(R.string.info_200) + " " + String.format(owner.getString(R.string.now_length), Integer.toString(text.length()))).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    editText.requestFocus();
                }
            }).show();
        } else {
            // Task parameters are ordered user then text; SendTalkTask reads them by position.
            owner.new SendTalkTask().execute(new String[]{userSno, text});
        }
    }

    public SubmitTextListener(FriendListFragment owner, EditText editText, String userSno) {
        this.owner = owner;
        this.editText = editText;
        this.userSno = userSno;
    }
}
