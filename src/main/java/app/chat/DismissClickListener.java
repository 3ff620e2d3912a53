/*
 * Closes the talkDialog held by the given UserListFragment2 on click; while that field is still
 * null, the click does nothing.
 */
package app.chat;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener{

	public final UserListFragment2 owner;

	public DismissClickListener(UserListFragment2 userListFragment){
		owner = userListFragment;
	}

	@Override
	public void onClick(View view){

		if (owner.talkDialog == null) {
		}else{
			owner.talkDialog.dismiss();
		}
	}
}
