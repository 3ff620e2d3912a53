package app.chat;

import android.view.View;

/**
 * Opens the album or the photo options of photo slot 1.
 */
public final class SortOneClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortOneClickListener(ImagePickerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment.handlePhotoClick(owner, owner.hasPhoto1, 1);
    }
}
