package app.chat;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final OptionFragment owner;

    public OptionClickListener(OptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Always passes the owner's current option with the fixed value 2.
        OptionFragment.applyOption(this.owner, this.owner.option, 2);
    }
}
