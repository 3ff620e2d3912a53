/*
 * Opens P1hoto2ViewAc for the image URL captured at construction, passing it as the "image_url"
 * extra and starting it from MoreFragment's static context.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1hoto2ViewAc;

public final class PhotoOpenClickListener implements View.OnClickListener {
    public final String imageUrl;

    public PhotoOpenClickListener(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(MoreFragment.context, P1hoto2ViewAc.class);
        intent.putExtra("image_url", imageUrl);
        MoreFragment.context.startActivity(intent);
    }
}
