/*
 * Checks the text typed for targetId and sends it with a TalkSendTask. The trimmed text is tested
 * in order: empty text shows a dialog, 1 to 200 characters are sent, and anything longer shows a
 * dialog stating the current length. Both dialogs put focus back on the input when confirmed, so
 * the user can edit and press again.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;


import com.ellerex.R;

public final class SearchClickListener implements View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final EditText input;
    public final String targetId;

    public SearchClickListener(TalkThumbFragment fragment, EditText input, String targetId) {
        this.fragment = fragment;
        this.input = input;
        this.targetId = targetId;
    }

    @Override
    public final void onClick(View v) {
        // Trimming first means text made only of spaces counts as empty, and leading or trailing
        // spaces never count toward the limit.
        String message = input.getText().toString().trim();

        if (message.length() == 0) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(R.string.infor)
                    .setMessage(R.string.info_no_message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            input.requestFocus();
                        }
                    })
                    .show();
            return;
        }

        // Length is counted in UTF-16 chars after trimming. A 200-char message is sent, and a
        // 201-char one falls through to the dialog below.
        if (message.length() <= 200) {
            fragment.new TalkSendTask().execute(new String[]{targetId, message});
            return;
        }

        String limitText = fragment.getString(R.string.info_200);
        String lengthText = Integer.toString(message.length());
        String lengthFormat = fragment.getString(R.string.now_length);
        // This dialog is built on the static TalkThumbFragment.hostActivity. Its message joins the
        // limit text with now_length formatted by the length as a string, so a 250-char message
        // fills the placeholder with "250".
        new AlertDialog.Builder(TalkThumbFragment.hostActivity)
                .setTitle(R.string.infor)
                .setMessage(limitText + " " + String.format(lengthFormat, lengthText))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        input.requestFocus();
                    }
                })
                .show();
    }
}
