/*
 * Handles the update dialog's cancel button: when the reply's openApp is "Y" it goes on through
 * launchNextScreen, otherwise it only closes the start screen.
 */
package com.ellerex;

import android.content.DialogInterface;

public final class ContinueClickListener implements DialogInterface.OnClickListener {

	public final S1tartActivity.StartInfoTask task;

	public ContinueClickListener(S1tartActivity.StartInfoTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		S1tartActivity activity = task.getActivity();
		if(activity.openApp.equals("Y")) { S1tartActivity.launchNextScreen(activity);
		} else { activity.finish(); }
	}
	
}
