package app.chat;

import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog button that only closes its dialog.
 * Used to replace any listener left on a reused view, so that clicks do nothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener, View.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//nothing doing
	}

	@Override
	public final void onClick(View view) {
	}
}
