package app.chat;

import android.view.View;

/**
 * Opens the album or the photo options of photo slot 2.
 */
public final class SortTwoClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortTwoClickListener(ImagePickerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment.handlePhotoClick(owner, owner.hasPhoto2, 2);
    }
}
