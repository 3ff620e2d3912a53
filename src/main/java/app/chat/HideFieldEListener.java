package app.chat;

import android.view.View;
import android.widget.EditText;

/**
 * Click handler that sets the target's reportType field to "E" and hides the given text field.
 */
public final class HideFieldEListener implements View.OnClickListener {
    public final TalkListFragment2 target;
    public final EditText editText;

    public HideFieldEListener(TalkListFragment2 target, EditText editText) {
        this.target = target;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        target.reportType = "E";
        editText.setVisibility(View.GONE);
    }
}
