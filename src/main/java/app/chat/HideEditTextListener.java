/*
 * Click handler that sets the thumb fragment's report type to "C" and hides the given text field
 * with GONE, so it also gives up its space in the layout.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class HideEditTextListener implements View.OnClickListener {
	public final TalkThumbFragment owner;
	public final EditText editText;

	public HideEditTextListener(TalkThumbFragment owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public final void onClick(View v) {
		owner.reportType = "C";
		editText.setVisibility(View.GONE);
	}
}
