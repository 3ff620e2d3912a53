package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1hoto2ViewAc;

import app.model.UserItem;

/**
 * Opens the full-size image of the tapped row's user in a separate screen.
 */
public final class PhotoClickListener implements View.OnClickListener
{
	public final UserItem item;
	
	public PhotoClickListener(UserItem user)
	{
		this.item = user;
	}
		
	@Override
	public void onClick(View view)
	{
		// Uses the static hostActivity, which is the activity from the most recent fragment view.
		Intent intent = new Intent(BlockListFragment.hostActivity, P1hoto2ViewAc.class);
		intent.putExtra("image_url", this.item.imageUrl);
		BlockListFragment.hostActivity.startActivity(intent);
	}
}
