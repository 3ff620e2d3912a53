/*
 * Checks the owner's message text before sending: under 2 or over 150 characters shows a notice
 * dialog, otherwise the spinner's selection is stored and the owner's SendTask starts.
 */
package app.chat;

import android.app.AlertDialog;
import android.view.View;

import com.ellerex.R;

public final class SendMessageListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SendMessageListener(ImagePickerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.message = owner.input.getText().toString();

        // The length counts untrimmed characters, so two spaces pass this check.
        if (owner.message.length() < 2) {
            new AlertDialog.Builder(ImagePickerFragment.context).setTitle(R.string.infor).setMessage(R.string.send_2)
                    .setPositiveButton(R.string.confirm, new FocusOnClickListener(owner))
                    .show();
        } else if (owner.message.length() > 150) {
            // The notice joins the 150-limit text with the current length; for example, 151
            // characters fills now_length with "151".
            String lengthNotice = owner.getString(R.string.info_150) +
                    String.format(owner.getString(R.string.now_length), Integer.toString(owner.input.length()));
            new AlertDialog.Builder(
                    ImagePickerFragment.context).setTitle(R.string.infor).setMessage(lengthNotice)
                    .setPositiveButton(R.string.confirm, new OkDialogListener()).show();
        } else {
            // The selection is saved on the owner just before the task starts.
            owner.selectedType = String.valueOf(owner.typeSpinner.getSelectedItem());
            owner.new SendTask().execute();
        }
    }
}
