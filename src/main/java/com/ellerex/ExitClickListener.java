/*
 * Closes the start screen from the dialog shown for a zero success code, whatever button index is
 * passed.
 */
package com.ellerex;

import android.content.DialogInterface;

public final class ExitClickListener implements DialogInterface.OnClickListener {

	public final S1tartActivity.StartInfoTask task;

	public ExitClickListener(S1tartActivity.StartInfoTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) { task.getActivity().finish(); }
	
}
