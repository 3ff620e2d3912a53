package app.chat;

import android.view.View;

/**
 * Applies sort type 2 using the owner's typeTwo view.
 */
public final class SortTwoClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortTwoClickListener(ImagePickerFragment c) {
        owner = c;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment owner = this.owner;
        // The index passed in matches the view passed in: typeTwo goes with 2.
        ImagePickerFragment.setSortType(owner, owner.typeTwo, 2);
    }
}
