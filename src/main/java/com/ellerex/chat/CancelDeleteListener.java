/*
 * Cancel button of the delete confirmation dialog; does nothing, so the dialog just closes.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

final public class CancelDeleteListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
