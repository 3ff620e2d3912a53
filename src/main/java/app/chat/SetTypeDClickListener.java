/*
 * Report-type option handler that stores the fixed code "D" in the fragment's reportType,
 * overwriting any earlier choice, and collapses the text field.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetTypeDClickListener implements View.OnClickListener {
    // Sets reportType = "D" and hides the input EditText.
    public final UserListFragment fragment;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        // The clicked view is ignored; only the fragment field and inputView change.
        this.fragment.reportType = "D";
        this.inputView.setVisibility(View.GONE);
    }

    public SetTypeDClickListener(UserListFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }
}
