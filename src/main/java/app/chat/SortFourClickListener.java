package app.chat;

import android.view.View;

/**
 * Applies sort type 4 using the owner's typeFour view.
 */
public final class SortFourClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortFourClickListener(ImagePickerFragment c) {
        owner = c;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment owner = this.owner;
        // The index passed in matches the view passed in: typeFour goes with 4.
        ImagePickerFragment.setSortType(owner, owner.typeFour, 4);
    }
}
