/*
 * Opens P1hoto2ViewAc with the item's imageUrl in the "image_url" extra. It launches through
 * InquiryFragment's static hostActivity, which that fragment sets in onCreateView.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1hoto2ViewAc;

import model.UserItem;

public final class ImageViewClickListener implements View.OnClickListener {
    public final UserItem item;

    public ImageViewClickListener(UserItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(InquiryFragment.hostActivity, P1hoto2ViewAc.class);
        intent.putExtra("image_url", this.item.imageUrl);
        InquiryFragment.hostActivity.startActivity(intent);
    }
}
