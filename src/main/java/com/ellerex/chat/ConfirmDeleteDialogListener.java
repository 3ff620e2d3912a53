/*
 * Handles the Delete button of the photo prompt shown by DeletePhotoClickListener. It hides the
 * chat screen's photo layout and clears its pending image, reaching the chat through that
 * listener's field.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.view.View;

public final class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    public final DeletePhotoClickListener deleteListener;

    public ConfirmDeleteDialogListener(DeletePhotoClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.deleteListener.chat.photoLayout.setVisibility(View.GONE);
        this.deleteListener.chat.pendingImage = null;
    }
}
