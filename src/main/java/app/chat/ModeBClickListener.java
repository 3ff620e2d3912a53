/*
 * Click handler that sets the owner's reportType to "B" and hides the input field, which stays
 * hidden until other code shows it again.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class ModeBClickListener implements View.OnClickListener {
    public final TalkListFragment2 owner;
    public final EditText input;

    public ModeBClickListener(TalkListFragment2 owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        owner.reportType = "B";
        input.setVisibility(View.GONE);
    }
}
