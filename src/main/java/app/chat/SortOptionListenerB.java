package app.chat;

import android.view.View;

public final class SortOptionListenerB implements View.OnClickListener {
    public final ImagePickerFragment fragment;

    public SortOptionListenerB(ImagePickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Photo slot 1: the album, or the photo options when it holds one.
        ImagePickerFragment.handlePhotoClick(fragment, fragment.hasPhoto1, 1);
    }
}
