package app.chat;

import android.view.View;

/**
 * Opens the album or the photo options of photo slot 3.
 */
public final class SortThreeClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortThreeClickListener(ImagePickerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment.handlePhotoClick(owner, owner.hasPhoto3, 3);
    }
}
