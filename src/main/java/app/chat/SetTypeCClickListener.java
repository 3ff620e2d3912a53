/*
 * Report-type option handler that stores the fixed code "C" in the fragment's reportType,
 * overwriting any earlier choice, and collapses the text field.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetTypeCClickListener implements View.OnClickListener {
    // Sets reportType = "C" and hides the input EditText.
    public final UserListFragment fragment;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        // The clicked view is ignored; only the fragment field and inputView change.
        this.fragment.reportType = "C";
        this.inputView.setVisibility(View.GONE);
    }

    public SetTypeCClickListener(UserListFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }
}
