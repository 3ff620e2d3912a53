/*
 * Tab click handler for the user list fragment that shows the middle of three panels and hides the
 * first and third. The middle label gets custom_color and the other two get custom_color_singo,
 * mirroring the handler that shows the third panel.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class ShowSingoTabListener implements View.OnClickListener {
	public final UserListFragment fragment;
	public final LinearLayout layoutA;
	public final LinearLayout layoutB;
	public final LinearLayout layoutC;
	public final TextView textA;
	public final TextView textB;
	public final TextView textC;

	public ShowSingoTabListener(LinearLayout layoutA, LinearLayout layoutB, LinearLayout layoutC, TextView textA, TextView textB, TextView textC, UserListFragment fragment) {
		this.fragment = fragment;
		this.layoutA = layoutA;
		this.layoutB = layoutB;
		this.textA = textA;
		this.textB = textB;
		this.layoutC = layoutC;
		this.textC = textC;
	}

	@Override
	public final void onClick(View v) {
		// The order of these calls does not matter; each view is set once, straight to its final
		// state.
		layoutA.setVisibility(View.GONE);
		layoutB.setVisibility(View.VISIBLE);
		textA.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color_singo));
		textB.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color));
		layoutC.setVisibility(View.GONE);
		textC.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color_singo));
	}
}
