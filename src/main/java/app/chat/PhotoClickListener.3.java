package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1hoto2ViewAc;
import model.UserItem;

/**
 * Opens the full-size viewer for one user's image, using the shared static activity.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final UserItem item;

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(ChatDialogHost.appContext, P1hoto2ViewAc.class);
        // item.image is passed as is; the adapter only attaches this listener when it is not
        // empty.
        i.putExtra("image_url", item.image);
        ChatDialogHost.appContext.startActivity(i);
    }

    public PhotoClickListener(UserItem item) {
        this.item = item;
    }
}
