/*
 * Holds a UserListFragment2, its input field and the target user's userSno; both alerts put focus
 * back on the field when confirmed, so the user can edit and click again.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ellerex.R;

/**
 * Click handler for sending a talk to a user: validates the trimmed text before starting a TalkSendTask.
 */
public final class PostSubmitListener implements View.OnClickListener {
    public final UserListFragment2 fragment;
    public final EditText editText;
    public final String userSno;

    @Override
    public final void onClick(View view) {
        // Whitespace-only input trims to length 0 and is handled as empty.
        String text = this.editText.getText().toString().trim();
        if (text.length() == 0) {
            new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    PostSubmitListener.this.editText.requestFocus();
                }
            }).show();
        } else if (text.length() <= 200) {
            // Trimmed lengths from 1 to 200 pass, so 200 characters are sent and 201 get the
            // alert; the arguments go as userSno, then text.
            this.fragment.new TalkSendTask().execute(new String[]{this.userSno, text});
        } else {
            // The message joins info_200 with now_length formatted with the length as a string,
            // such as "201"; this alert uses UserListFragment2's static appContext, not
            // getActivity().
            new AlertDialog.Builder(UserListFragment2.appContext).setTitle(R.string.infor).setMessage(this.fragment.getString(R.string.info_200) + " " + String.format(this.fragment.getString(R.string.now_length), Integer.toString(text.length()))).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    PostSubmitListener.this.editText.requestFocus();
                }
            }).show();
        }
    }

    public PostSubmitListener(UserListFragment2 fragment, EditText editText, String userSno) {
        this.fragment = fragment;
        this.editText = editText;
        this.userSno = userSno;
    }
}
