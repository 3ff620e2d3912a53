/*
 * On click, sets the owner fragment's reportType to "A" and hides the text input with GONE, which
 * also frees its layout space.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetOptionAListener implements View.OnClickListener {
    public final EditText input;
    public final UserListFragment owner;

    public SetOptionAListener(UserListFragment fragment, EditText text) {
        owner = fragment;
        input = text;
    }

    @Override
    public void onClick(View v) {
        owner.reportType = "A";
        input.setVisibility(View.GONE);
    }
}
