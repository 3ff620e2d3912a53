package app.chat;

import android.view.View;
import android.widget.EditText;

/**
 * Report option "E" on TalkThumbFragment; it needs no typed text.
 */
public final class SetTypeEClickListener implements View.OnClickListener {
    // Sets reportType = "E" and hides the direct-input EditText.
    public final TalkThumbFragment fragment;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        this.fragment.reportType = "E";
        // GONE rather than INVISIBLE, so the hidden input also takes no layout space.
        this.inputView.setVisibility(View.GONE);
    }

    public SetTypeEClickListener(TalkThumbFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }
}
