/*
 * Click handler that reselects the owner's tab at its orderIndex, read from the owner at the
 * moment of the click.
 */
package app.chat;

import android.view.View;

public final class SelectTabClickListener implements View.OnClickListener {
    public final UserListFragment3 owner;

    public SelectTabClickListener(UserListFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.selectTab(this.owner.orderIndex);
    }
}
