/*
 * Click handler that closes the user list fragment's talk dialog when one is set; with no dialog
 * the click does nothing.
 */
package app.chat;

import android.view.View;

public final class DismissDialogListener6 implements View.OnClickListener {
	public final UserListFragment2 target;

	public DismissDialogListener6(UserListFragment2 target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		if (target.talkDialog != null) target.talkDialog.dismiss();
	}
}
