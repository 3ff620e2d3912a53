package app.chat;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public OptionClickListener(ImagePickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Photo slot 2: the album, or the photo options when it holds one.
        ImagePickerFragment.handlePhotoClick(this.owner, this.owner.hasPhoto2, 2);
    }
}
