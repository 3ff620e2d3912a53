package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Shows the second panel and highlights the second tab; the other two are hidden.
 */
public final class TabTwoSelectListener implements View.OnClickListener {
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final UserListFragment2 owner;
    public final LinearLayout layoutThree;
    public final TextView tabThree;

    public TabTwoSelectListener(LinearLayout layout, LinearLayout layout1, LinearLayout layout2, TextView view, TextView view1, TextView view2, UserListFragment2 fragment) {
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
        // Uses GONE (8) for layoutOne and VISIBLE (0) for layoutTwo, the opposite of the first
        // tab.
        layoutOne.setVisibility(8);
        layoutTwo.setVisibility(0);
        androidx.fragment.app.Fragment utils = owner;
        // The selected tab gets custom_color and the others get custom_color_singo.
        int color = utils.getResources().getColor(R.color.custom_color_singo);
        tabOne.setBackgroundColor(color);
        int color2 = utils.getResources().getColor(R.color.custom_color);
        tabTwo.setBackgroundColor(color2);
        // The third panel is always hidden, even when the second tab is selected.
        layoutThree.setVisibility(8);
        int color3 = utils.getResources().getColor(R.color.custom_color_singo);
        tabThree.setBackgroundColor(color3);
    }
}
