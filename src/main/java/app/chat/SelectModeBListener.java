/*
 * Click handler that writes "B" into the TalkThumbFragment's shared reportType field, overwriting
 * any earlier choice, and sets the bound EditText to GONE.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SelectModeBListener implements View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final EditText editText;

    @Override
    public final void onClick(View view) {
        this.fragment.reportType = "B";
        this.editText.setVisibility(View.GONE);
    }

    public SelectModeBListener(TalkThumbFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }
}
