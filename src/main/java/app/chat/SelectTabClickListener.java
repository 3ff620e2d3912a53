package app.chat;

import android.view.View;

public final class SelectTabClickListener implements View.OnClickListener {
    public final ChatTabFragment owner;

    public SelectTabClickListener(ChatTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Always re-selects the owner's current orderIndex, never a tab taken from the clicked
        // view.
        this.owner.selectTab(this.owner.orderIndex);
    }
}
