/*
 * On click, sets the TalkThumbFragment owner's reportType to "E" and hides the text input with
 * GONE, which frees its layout space.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetOptionEListener implements View.OnClickListener {
    public final EditText input;
    public final TalkThumbFragment owner;

    public SetOptionEListener(TalkThumbFragment fragment, EditText text) {
        owner = fragment;
        input = text;
    }

    @Override
    public void onClick(View v) {
        owner.reportType = "E";
        input.setVisibility(View.GONE);
    }
}
