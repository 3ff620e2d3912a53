/*
 * Dialog button handler that moves focus to the picker fragment's input view, whichever button of
 * the dialog was pressed.
 */
package app.chat;

import android.content.DialogInterface;

public final class FocusOnClickListener implements DialogInterface.OnClickListener {
	public final ImagePickerFragment fragment;

	public FocusOnClickListener(ImagePickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.inputView.requestFocus();
	}
}
