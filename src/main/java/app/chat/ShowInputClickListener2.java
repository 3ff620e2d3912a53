/*
 * Click handler for a UserListFragment option: it sets the fragment's reportType to the empty
 * string, then shows the memo EditText and gives it focus so the user can type at once.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class ShowInputClickListener2
    implements View.OnClickListener{

    public ShowInputClickListener2(UserListFragment tabFragment, EditText editText)
    {
        fragment = tabFragment;
        memoInput = editText;
    }

    @Override
    public void onClick(View view) {
        fragment.reportType = "";

        memoInput.setVisibility(View.VISIBLE);
        memoInput.requestFocus();
    }

    public final UserListFragment fragment;
    public final EditText memoInput;
}
