package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1hoto2ViewAc;

import app.chat.model.UserItem;

/**
 * Opens the full-size image of one user. It depends on UserListFragment.hostActivity having been
 * set.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final UserItem item;
    public PhotoClickListener(UserItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View paramView) {
        Intent photoIntent = new Intent(UserListFragment.hostActivity, P1hoto2ViewAc.class);
        photoIntent.putExtra("image_url", item.userImage);
        UserListFragment.hostActivity.startActivity(photoIntent);
    }
}
