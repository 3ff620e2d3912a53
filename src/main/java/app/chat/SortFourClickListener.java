package app.chat;

import android.view.View;

/**
 * Opens the album or the photo options of photo slot 4.
 */
public final class SortFourClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortFourClickListener(ImagePickerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment.handlePhotoClick(owner, owner.hasPhoto4, 4);
    }
}
