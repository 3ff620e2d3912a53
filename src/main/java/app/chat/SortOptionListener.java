package app.chat;

import android.view.View;

public final class SortOptionListener implements View.OnClickListener {
    public final ImagePickerFragment fragment;

    public SortOptionListener(ImagePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Photo slot 5: the album, or the photo options when it holds one.
        ImagePickerFragment.handlePhotoClick(fragment, fragment.hasPhoto5, 5);
    }
}
