package app.chat;

import android.content.SharedPreferences;
import android.view.View;

import com.ellerex.R;

/**
 * The grid/list toggle of the talk list and of the users tab: flips the view mode, keeps it in
 * chat_order/view_grid, updates the icon and reloads the list in the new mode.
 */
public final class ViewToggleClickListener implements View.OnClickListener {
    public final TalkListFragment owner;
    public final UserListFragment3 userTab;

    public ViewToggleClickListener(TalkListFragment owner) {
        this.owner = owner;
        this.userTab = null;
    }

    public ViewToggleClickListener(UserListFragment3 userTab) {
        this.owner = null;
        this.userTab = userTab;
    }

    @Override
    public final void onClick(View view) {
        // Each constructor sets exactly one of owner and userTab, so a non-null userTab selects
        // the users tab, and that branch returns before owner is touched.
        if (userTab != null) {
            // Any stored value other than "Y" counts as list mode, so the first click from an
            // unknown value switches to grid.
            userTab.viewGrid = userTab.viewGrid.equals("Y") ? "" : "Y";
            // Both screens use the same chat_order/view_grid key, so toggling one also changes the
            // saved mode of the other.
            SharedPreferences.Editor editor = userTab.getActivity().getSharedPreferences("chat_order", 0).edit();
            editor.putString("view_grid", userTab.viewGrid);
            // The write completes before the list reloads in the new mode.
            editor.commit();
            userTab.viewToggle.setImageResource(userTab.viewGrid.equals("Y") ? R.drawable.view_grid : R.drawable.view_list);
            userTab.selectTab(userTab.orderIndex);
            return;
        }
        owner.gridView = owner.gridView.equals("Y") ? "" : "Y";
        SharedPreferences.Editor editor = owner.getActivity().getSharedPreferences("chat_order", 0).edit();
        editor.putString("view_grid", owner.gridView);
        editor.commit();
        owner.updateGridIcon();
        owner.selectFilter(owner.currentTab);
    }
}
