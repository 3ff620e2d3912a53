package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Switches the UserListFragment2 panel to its second page: layoutTwo becomes visible while
 * layoutOne and layoutThree are hidden, and tabTwo gets custom_color while tabOne and tabThree get
 * custom_color_singo. Colors are read from the owner's resources, so the fragment must be attached
 * when the view is clicked.
 */
public final class TabTwoSelectListener implements View.OnClickListener {
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final UserListFragment2 owner;
    public final LinearLayout layoutThree;
    public final TextView tabThree;

    /**
     * The constructor's argument order differs from the field order; callers pass the three
     * layouts, then the three tabs, then the fragment.
     */
    public TabTwoSelectListener(LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, TextView tabOne, TextView tabTwo, TextView tabThree, UserListFragment2 fragment) {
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
        // All three backgrounds are rewritten on each click, so whichever tab was lit before is
        // cleared.
        int tabOneColor = owner.getResources().getColor(R.color.custom_color_singo);
        tabOne.setBackgroundColor(tabOneColor);
        int tabTwoColor = owner.getResources().getColor(R.color.custom_color);
        tabTwo.setBackgroundColor(tabTwoColor);
        layoutThree.setVisibility(View.GONE);
        int tabThreeColor = owner.getResources().getColor(R.color.custom_color_singo);
        tabThree.setBackgroundColor(tabThreeColor);
    }
}
