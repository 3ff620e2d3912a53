/*
 * Tab click handler for the talk list fragment that shows the third of three panels and hides the
 * other two. The third label gets the custom_color background and the other two get
 * custom_color_singo. Panels and labels come in through the constructor, so the handler keeps no
 * state of its own.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class ShowCustomTabListener implements View.OnClickListener {
	public final TalkListFragment2 fragment;
	public final LinearLayout layoutA;
	public final LinearLayout layoutB;
	public final LinearLayout layoutC;
	public final TextView textA;
	public final TextView textB;
	public final TextView textC;

	public ShowCustomTabListener(LinearLayout layoutA, LinearLayout layoutB, LinearLayout layoutC, TextView textA, TextView textB, TextView textC, TalkListFragment2 fragment) {
		this.fragment = fragment;
		this.layoutA = layoutA;
		this.layoutB = layoutB;
		this.layoutC = layoutC;
		this.textA = textA;
		this.textB = textB;
		this.textC = textC;
	}

	@Override
	public final void onClick(View v) {
		layoutA.setVisibility(View.GONE);
		layoutB.setVisibility(View.GONE);
		layoutC.setVisibility(View.VISIBLE);

		// getResources throws when the fragment is not attached, so this relies on the click
		// coming from the fragment's live view.
		textA.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color_singo));
		textB.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color_singo));
		textC.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color));
	}
}
