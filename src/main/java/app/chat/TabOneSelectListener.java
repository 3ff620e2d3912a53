package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Switches a three-tab panel to its first page: layoutOne becomes visible while layoutTwo and
 * layoutThree are hidden, and tabOne takes the custom_color background while tabTwo and tabThree
 * get custom_color_singo. Colors are read from the UserListFragment2 owner's resources, so it must
 * be attached when the view is clicked.
 */
public final class TabOneSelectListener implements View.OnClickListener {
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
    public TabOneSelectListener(LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree, TextView tabOne, TextView tabTwo, TextView tabThree, UserListFragment2 fragment) {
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
        layoutOne.setVisibility(View.VISIBLE);
        layoutTwo.setVisibility(View.GONE);
        // Each click resets all three tab backgrounds, so no earlier highlight is left behind.
        int tabOneColor = owner.getResources().getColor(R.color.custom_color);
        tabOne.setBackgroundColor(tabOneColor);
        int tabTwoColor = owner.getResources().getColor(R.color.custom_color_singo);
        tabTwo.setBackgroundColor(tabTwoColor);
        layoutThree.setVisibility(View.GONE);
        int tabThreeColor = owner.getResources().getColor(R.color.custom_color_singo);
        tabThree.setBackgroundColor(tabThreeColor);
    }
}
