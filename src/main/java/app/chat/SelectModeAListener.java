/*
 * Click handler that sets the shared reportType field of a TalkThumbFragment to "A" and hides the
 * bound EditText with GONE, which also frees its layout space.
 */
package app.chat;

import android.view.View;
import android.widget.EditText;

public final class SelectModeAListener implements View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final EditText editText;

    @Override
    public final void onClick(View view) {
        this.fragment.reportType = "A";
        this.editText.setVisibility(View.GONE);
    }

    public SelectModeAListener(TalkThumbFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }
}
