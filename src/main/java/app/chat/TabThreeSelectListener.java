package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Shows the first panel and highlights the first tab on TalkListFragment2.
 */
public final class TabThreeSelectListener implements View.OnClickListener {
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final TalkListFragment2 owner;
    public final LinearLayout layoutThree;
    public final TextView tabThree;

    public TabThreeSelectListener(LinearLayout layout, LinearLayout layout1, LinearLayout layout2, TextView view, TextView view1, TextView view2, TalkListFragment2 fragment) {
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
        // 0 is VISIBLE and 8 is GONE, so only layoutOne is shown.
        layoutOne.setVisibility(0);
        layoutTwo.setVisibility(8);
        androidx.fragment.app.Fragment utils = owner;
        // The selected tab gets custom_color and the unselected tabs get custom_color_singo.
        int color = utils.getResources().getColor(R.color.custom_color);
        tabOne.setBackgroundColor(color);
        int color2 = utils.getResources().getColor(R.color.custom_color_singo);
        tabTwo.setBackgroundColor(color2);
        // The third panel is hidden too, so only the first panel remains visible.
        layoutThree.setVisibility(8);
        int color3 = utils.getResources().getColor(R.color.custom_color_singo);
        tabThree.setBackgroundColor(color3);
    }
}
