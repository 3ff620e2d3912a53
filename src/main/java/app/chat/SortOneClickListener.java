package app.chat;

import android.view.View;

/**
 * Applies sort type 1 using the owner's typeOne view.
 */
public final class SortOneClickListener implements View.OnClickListener {
    public final ImagePickerFragment owner;

    public SortOneClickListener(ImagePickerFragment c) {
        owner = c;
    }

    @Override
    public void onClick(View v) {
        ImagePickerFragment owner = this.owner;
        // setSortType is static, so the fragment is passed in explicitly along with the index.
        ImagePickerFragment.setSortType(owner, owner.typeOne, 1);
    }
}
