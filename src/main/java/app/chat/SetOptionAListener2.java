/*
 * On click, sets the UserListFragment2 owner's reportType to "A" and hides the text input with
 * GONE, taking it out of the layout.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetOptionAListener2 implements View.OnClickListener {
    public final EditText input;
    public final UserListFragment2 owner;

    public SetOptionAListener2(UserListFragment2 fragment, EditText text) {
        owner = fragment;
        input = text;
    }

    @Override
    public void onClick(View v) {
        owner.reportType = "A";
        input.setVisibility(View.GONE);
    }
}
