/*
 * Validates the typed inquiry and either sends it or explains why not. Under 2 or over 150
 * characters shows an info dialog; 2 to 150 starts WriteTalkTask with no dialog.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ellerex.R;

public final class InquirySubmitClickListener implements View.OnClickListener {
    public final TalkWriteFragment fragment;

    @Override
    public void onClick(View view) {
        DialogInterface.OnClickListener listener;
        AlertDialog.Builder builder;
        // The text is stored on the fragment before any check, so even rejected text is left in
        // content.
        this.fragment.content = this.fragment.contentEdit.getText().toString();
        if (this.fragment.content.length() < 2) {
            builder = new AlertDialog.Builder(TalkWriteFragment.activity).setTitle(R.string.infor).setMessage(R.string.send_2);
            listener = new FocusContentOnDismissListener(this.fragment);
        } else if (this.fragment.content.length() <= 150) {
            // The checkbox maps to "Y" or "N" in consul before WriteTalkTask runs.
            this.fragment.consul = this.fragment.neverCheck.isChecked() ? "Y" : "N";
            // Both boundaries send: 2 and 150 characters pass, while 1 or 151 show a dialog. The
            // return skips the shared show call below.
            this.fragment.new WriteTalkTask().execute(new String[0]);
            return;
        } else {
            // The shown length comes from the edit field, so with 151 characters typed, now_length
            // is formatted with "151".
            builder = new AlertDialog.Builder(TalkWriteFragment.activity).setTitle(R.string.infor).setMessage(this.fragment.getString(R.string.info_150) + String.format(this.fragment.getString(R.string.now_length), Integer.toString(this.fragment.contentEdit.length())));
            listener = new EmptyDialogClickListener();
        }
        builder.setPositiveButton(R.string.confirm, listener).show();
    }

    public InquirySubmitClickListener(TalkWriteFragment fragment) {
        this.fragment = fragment;
    }
}
