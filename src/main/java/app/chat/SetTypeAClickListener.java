/*
 * Report-type option handler that stores the fixed code "A" in the fragment's reportType,
 * overwriting any earlier choice, and collapses the free-text field.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SetTypeAClickListener implements View.OnClickListener {
    // Sets reportType = "A" and hides the custom-input EditText.
    public final TalkThumbFragment fragment;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        // The clicked view is ignored; only the fragment field and inputView change.
        this.fragment.reportType = "A";
        this.inputView.setVisibility(View.GONE);
    }

    public SetTypeAClickListener(TalkThumbFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }
}
