/*
 * Click handler for photo slot 5 that passes the fragment, its hasPhoto5 flag as read at click
 * time, and the number 5 to ImagePickerFragment.handlePhotoClick.
 */
package app.chat;

import android.view.View;

public final class OptionFiveClickListener implements View.OnClickListener {
    public final ImagePickerFragment fragment;

    @Override
    public final void onClick(View view) {
        ImagePickerFragment.handlePhotoClick(this.fragment, this.fragment.hasPhoto5, 5);
    }

    public OptionFiveClickListener(ImagePickerFragment fragment) {
        this.fragment = fragment;
    }
}
