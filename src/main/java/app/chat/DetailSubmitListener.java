/*
 * Holds the fragment, its input field and two fixed strings given at construction, and reads the
 * field again on every click, so edits made between clicks are seen.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;


import com.ellerex.R;

/**
 * Validates trimmed detail text and sends it with key and category through ConsultSendTask.
 */
public final class DetailSubmitListener implements android.view.View.OnClickListener {
    public final TalkListFragment2 fragment;
    public final EditText editText;
    public final String key;
    public final String category;

    @Override
    public final void onClick(View view) {
        // Trimming first makes whitespace-only input count as empty, and the 200 limit below is
        // checked against the trimmed length.
        String text = this.editText.getText().toString().trim();
        // Empty input shows an alert whose confirm button puts focus back on the field, and
        // nothing is sent.
        if (text.length() == 0) {
            new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.infor).setMessage(R.string.info_no_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DetailSubmitListener.this.editText.requestFocus();
                }
            }).show();
        } else if (text.length() <= 200) {
            // Trimmed lengths from 1 to 200 pass, so 200 characters are sent and 201 are not; the
            // arguments go in the order key, text, category.
            this.fragment.new ConsultSendTask().execute(new String[]{this.key, text, this.category});
        } else {
            // The message joins the info_200 text with now_length filled in with the current
            // length, such as "201"; this alert uses the fragment's static activeContext, not
            // getActivity().
            new AlertDialog.Builder(TalkListFragment2.activeContext).setTitle(R.string.infor).setMessage(this.fragment.getString(R.string.info_200) + " " + String.format(this.fragment.getString(R.string.now_length), new Object[]{Integer.toString(text.length())})).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    DetailSubmitListener.this.editText.requestFocus();
                }
            }).show();
        }
    }

    public DetailSubmitListener(TalkListFragment2 fragment, EditText editText, String key, String category) {
        this.fragment = fragment;
        this.editText = editText;
        this.key = key;
        this.category = category;
    }
}
