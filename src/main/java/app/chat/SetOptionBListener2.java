/*
 * On click, sets the UserListFragment2 owner's reportType to "B" and hides the text input with
 * GONE, taking it out of the layout.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetOptionBListener2 implements View.OnClickListener {
    public final EditText input;
    public final UserListFragment2 owner;

    public SetOptionBListener2(UserListFragment2 fragment, EditText text) {
        owner = fragment;
        input = text;
    }

    @Override
    public void onClick(View v) {
        owner.reportType = "B";
        input.setVisibility(View.GONE);
    }
}
