/*
 * Switches a three-tab panel to its second page: layoutTwo becomes visible while layoutOne and
 * layoutThree are hidden, and tabTwo takes the custom_color background while tabOne and tabThree
 * get custom_color_singo. Colors are read from the owner fragment's resources, so it must be
 * attached when the view is clicked.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabFourSelectListener implements View.OnClickListener {
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final TalkListFragment2 owner;
    public final LinearLayout layoutThree;
    public final TextView tabThree;

    /**
     * The constructor's argument order differs from the field order; callers pass the three
     * layouts, then the three tabs, then the fragment.
     */
    public TabFourSelectListener(LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, TextView tabOne, TextView tabTwo, TextView tabThree, TalkListFragment2 fragment) {
        owner = fragment;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.layoutThree = layoutThree;
        this.tabThree = tabThree;
    }

    @Override
    public final void onClick(View v) {
        layoutOne.setVisibility(View.GONE);
        layoutTwo.setVisibility(View.VISIBLE);
        // The highlight is set on every click rather than kept as state, so the colors always
        // match the visible page.
        int tabOneColor = owner.getResources().getColor(R.color.custom_color_singo);
        tabOne.setBackgroundColor(tabOneColor);
        int tabTwoColor = owner.getResources().getColor(R.color.custom_color);
        tabTwo.setBackgroundColor(tabTwoColor);
        layoutThree.setVisibility(View.GONE);
        int tabThreeColor = owner.getResources().getColor(R.color.custom_color_singo);
        tabThree.setBackgroundColor(tabThreeColor);
    }
}
