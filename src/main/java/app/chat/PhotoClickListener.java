package app.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ellerex.chat.P1hoto2ViewAc;

/**
 * Opens the full-size image of the tapped row's user in a separate screen. The users grid, the
 * users list and the block list each pass their static host activity and the row's image URL.
 */
public final class PhotoClickListener implements View.OnClickListener
{
	public final Context context;
	public final String imageUrl;

	public PhotoClickListener(Context context, String imageUrl)
	{
		this.context = context;
		this.imageUrl = imageUrl;
	}
		
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(context, P1hoto2ViewAc.class);
		intent.putExtra("image_url", imageUrl);
		context.startActivity(intent);
	}
}
