/*
 * Confirm button of the dialog for approval values other than "Y" and "R"; does nothing.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

final public class PendingDialogListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {}
}
