/*
 * Click handler for UserListFragment2 that resets the owner's reportType to the empty string. It
 * then shows the given EditText and gives it focus, so text can be typed at once.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class ClearEditListener implements View.OnClickListener {
    public final UserListFragment2 owner;
    public final EditText editText;

    @Override
    public final void onClick(View view) {
        owner.reportType = "";
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
    }

    public ClearEditListener(UserListFragment2 owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }
}
