/*
 * Confirm button of the delete dialog. It starts a DeletePhotoTask on the activity that owns the
 * adapter, passing the item's photoSno, which the task reads as args[0].
 */
package com.ellerex.chat;

import android.content.DialogInterface;

final public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	public final DeleteClickListener owner;
	public ConfirmDeleteListener(DeleteClickListener owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		owner.adapter.outerManager().new DeletePhotoTask().execute(owner.item.photoSno);
	}
}
