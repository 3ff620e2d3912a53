/*
 * Opens the store page from the update dialog's confirm button, then always closes the start
 * screen.
 */
package com.ellerex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
		
	public final S1tartActivity.StartInfoTask task;

	public UpdateClickListener(S1tartActivity.StartInfoTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		S1tartActivity activity = task.getActivity();
		String storeLink = activity.storeUrl;
		
		// A storeUrl with none of the three schemes, including an empty one, falls back to a
		// market details link for this app's own package name.
		if(!storeLink.contains("market://") && !storeLink.contains("http://") && !storeLink.contains("https://")) {
			storeLink = "market://details?id=" + activity.getPackageName();
		}
		
		intent.setData(Uri.parse(storeLink));
		// Without a handler for the URI this throws ActivityNotFoundException; the start screen
		// closes all the same.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
