/*
 * Handles the delete button of one photo grid cell. It builds a confirmation dialog on the static
 * P1hoto2Manager.instance. The confirm button runs ConfirmDeleteListener with this listener's
 * adapter and item, and the cancel button does nothing. The adapter and item are fixed when
 * getView binds the cell.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.view.View;

import com.ellerex.R;

import model.UserItem;

final public class DeleteClickListener implements View.OnClickListener {
	public final P1hoto2Manager.PhotoGridAdapter adapter;
	public final UserItem item;

	public DeleteClickListener(P1hoto2Manager.PhotoGridAdapter adapter, UserItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	public void onClick(View v) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(P1hoto2Manager.instance);
		dlg.setTitle(R.string.confirm);
		dlg.setMessage(R.string.photo_delete_ok);
		dlg.setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this))
				.setNegativeButton(R.string.cancel, new CancelDeleteListener());
		dlg.show();
	}
}
