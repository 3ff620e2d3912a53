/*
 * Click handler that calls the static TalkWriteFragment.showPhotoOptions with its fragment and
 * that fragment's hasPhoto flag, read at click time.
 */
package app.chat;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final TalkWriteFragment fragment;

    @Override
    public void onClick(View v) {
        TalkWriteFragment.showPhotoOptions(this.fragment, this.fragment.hasPhoto);
    }

    public ReloadClickListener(TalkWriteFragment fragment) {
        this.fragment = fragment;
    }
}
