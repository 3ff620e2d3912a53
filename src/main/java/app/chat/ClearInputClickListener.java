/*
 * Empties the owner fragment's reportType, then makes the text input visible and requests focus on
 * it so typing can start at once.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class ClearInputClickListener implements View.OnClickListener {
    public final EditText input;
    public final TalkThumbFragment owner;

    public ClearInputClickListener(TalkThumbFragment fragment, EditText text) {
        owner = fragment;
        input = text;
    }

    @Override
    public void onClick(View v) {
        owner.reportType = "";
        input.setVisibility(View.VISIBLE);
        input.requestFocus();
    }
}
