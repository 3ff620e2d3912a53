package app.chat;

import android.view.View;

/**
 * Applies sort type 3 using the owner's typeThree view.
 */
public final class SortThreeClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortThreeClickListener(ImagePickerFragment c) {
        owner = c;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment owner = this.owner;
        // The index passed in matches the view passed in: typeThree goes with 3.
        ImagePickerFragment.setSortType(owner, owner.typeThree, 3);
    }
}
