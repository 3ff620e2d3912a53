/*
 * Opens P1rofile2Ac when clicked: each click builds an explicit Intent from the host fragment's
 * activity and starts it through that fragment.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1rofile2Ac;

public final class ProfileButtonListener implements View.OnClickListener {
	public final MoreFragment host;

	public ProfileButtonListener(final MoreFragment moreFragment) {
		host = moreFragment;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(host.getActivity(), P1rofile2Ac.class);

		host.startActivity(intent);
	}
}
