/*
 * Click handler for photo slot 4 that passes the fragment, its hasPhoto4 flag as read at click
 * time, and the number 4 to ImagePickerFragment.handlePhotoClick.
 */
package app.chat;

import android.view.View;

public final class OptionFourClickListener implements View.OnClickListener {
    public final ImagePickerFragment fragment;

    @Override
    public final void onClick(View view) {
        ImagePickerFragment.handlePhotoClick(this.fragment, this.fragment.hasPhoto4, 4);
    }

    public OptionFourClickListener(ImagePickerFragment fragment) {
        this.fragment = fragment;
    }
}
