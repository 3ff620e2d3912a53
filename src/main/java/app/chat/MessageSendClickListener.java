/*
 * Checks a trimmed message from the input field before handing it, with the recipient, to
 * SendMessageTask. An empty or over-long message instead shows an info dialog whose confirm button
 * returns focus to the input.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.ellerex.R;

public final class MessageSendClickListener implements View.OnClickListener {
    public final TalkListFragment2 host;
    public final EditText input;
    public final String recipient;

    @Override
    public void onClick(View v) {
        // Trimming first means a message of only spaces counts as empty, and surrounding spaces do
        // not count toward the limit.
        String text = this.input.getText().toString().trim();
        int length = text.length();
        AlertDialog.Builder builder;
        DialogInterface.OnClickListener listener;
        if (length == 0) {
            // The empty-message dialog takes its context from host.getActivity(), so the host must
            // be attached when clicked.
            builder = new AlertDialog.Builder(host.getActivity())
                .setTitle(R.string.infor)
                .setMessage(R.string.info_no_message);
            listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MessageSendClickListener.this.input.requestFocus();
                }
            };
        } else if (text.length() > 200) {
            // This dialog uses the static activeContext, not host.getActivity(); that context must be set.
            builder = new AlertDialog.Builder(TalkListFragment2.activeContext)
                .setTitle(R.string.infor)
                .setMessage(
                    host.getString(R.string.info_200) + " "
                        + String.format(host.getString(R.string.now_length), Integer.toString(text.length())));
            listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MessageSendClickListener.this.input.requestFocus();
                }
            };
        } else {
            // Boundaries: 1 to 200 trimmed characters send, while 201 shows the dialog with
            // now_length formatted as "201". The task gets the recipient first and the text
            // second, and the return skips the dialog.
            host.new SendMessageTask().execute(new String[]{this.recipient, text});
            return;
        }
        // Only the two rejection branches reach this line, and each has set both builder and
        // listener.
        builder.setPositiveButton(R.string.confirm, listener).show();
    }

    public MessageSendClickListener(TalkListFragment2 host, EditText input, String recipient) {
        this.host = host;
        this.input = input;
        this.recipient = recipient;
    }
}
