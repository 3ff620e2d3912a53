package app.chat;

import android.content.SharedPreferences;
import android.view.View;

/**
 * The grid/list toggle of the talk list: flips the view mode, keeps it in chat_order/view_grid,
 * updates the icon and reloads the list in the new mode.
 */
public final class ViewToggleClickListener implements View.OnClickListener {
    public final TalkListFragment owner;

    public ViewToggleClickListener(TalkListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.gridView = owner.gridView.equals("Y") ? "" : "Y";
        SharedPreferences.Editor editor = owner.m().getSharedPreferences("chat_order", 0).edit();
        editor.putString("view_grid", owner.gridView);
        editor.commit();
        owner.updateGridIcon();
        owner.selectFilter(owner.currentTab);
    }
}
