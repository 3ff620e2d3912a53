/*
 * Asks for confirmation before removing the chat screen's attached photo. A click shows a dialog
 * whose Delete button runs ConfirmDeleteDialogListener, which clears the photo on the C1hat2Ac
 * passed in, and whose Cancel button does nothing.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.view.View;

import com.ellerex.R;

public final class DeletePhotoClickListener implements View.OnClickListener {
    public final C1hat2Ac chat;

    public DeletePhotoClickListener(C1hat2Ac chatActivity) {
        this.chat = chatActivity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(C1hat2Ac.sInstance);
        builder.setTitle(R.string.str_del_confirm);
        builder.setMessage(R.string.str_del_photo);
        builder.setPositiveButton(R.string.delete, new ConfirmDeleteDialogListener(this)).setNegativeButton(R.string.cancel, new CancelDialogListener());
        builder.show();
    }
}
