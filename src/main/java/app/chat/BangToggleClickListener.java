/*
 * Toggles the owner's friend filter between "Y" and empty, sets the label text to match, then
 * reloads the list.
 */
package app.chat;

import android.view.View;

import com.ellerex.R;

public final class BangToggleClickListener implements View.OnClickListener {
    public final BangListFragment owner;

    public BangToggleClickListener(BangListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any value other than "Y", including empty, switches the filter on.
        if (owner.viewFriend.equals("Y")) {
            owner.viewFriend = "";
            owner.friendText.setText(R.string.bang_friend);
        } else {
            owner.viewFriend = "Y";
            owner.friendText.setText(R.string.str_bang_all);
        }
        owner.refreshList();
    }
}
