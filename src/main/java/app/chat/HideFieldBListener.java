/*
 * Click handler that first sets the target TalkThumbFragment's reportType to "B" and then hides
 * the given text field, on every click.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class HideFieldBListener implements View.OnClickListener {
    public final TalkThumbFragment target;
    public final EditText editText;

    public HideFieldBListener(TalkThumbFragment target, EditText editText) {
        this.target = target;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        target.reportType = "B";
        editText.setVisibility(View.GONE);
    }
}
