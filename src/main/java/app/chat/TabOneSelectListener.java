package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Shows the first panel and highlights the first tab; the second and third panels are hidden.
 */
public final class TabOneSelectListener implements View.OnClickListener {
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final UserListFragment2 owner;
    public final LinearLayout layoutThree;
    public final TextView tabThree;

    public TabOneSelectListener(LinearLayout layout, LinearLayout layout1, LinearLayout layout2, TextView view, TextView view1, TextView view2, UserListFragment2 fragment) {
        owner = fragment;
        layoutOne = layout;
        layoutTwo = layout1;
        tabOne = view;
        tabTwo = view1;
        layoutThree = layout2;
        tabThree = view2;
    }

    @Override
    public final void onClick(View v) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so only layoutOne stays on screen.
        layoutOne.setVisibility(0);
        layoutTwo.setVisibility(8);
        androidx.fragment.app.Fragment utils = owner;
        // custom_color marks the selected tab and custom_color_singo marks the unselected tabs.
        int color = utils.getResources().getColor(R.color.custom_color);
        tabOne.setBackgroundColor(color);
        int color2 = utils.getResources().getColor(R.color.custom_color_singo);
        tabTwo.setBackgroundColor(color2);
        // The third panel is hidden as well, so exactly one of the three panels is visible
        // afterwards.
        layoutThree.setVisibility(8);
        int color3 = utils.getResources().getColor(R.color.custom_color_singo);
        tabThree.setBackgroundColor(color3);
    }
}
