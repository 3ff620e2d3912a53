package app.chat;

import android.view.View;
import android.widget.EditText;

/**
 * Report option "A" on TalkThumbFragment; hides the custom input.
 */
public final class SetTypeAClickListener implements View.OnClickListener {
    // Sets reportType = "A" and hides the custom-input EditText.
    public final TalkThumbFragment state;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        TalkThumbFragment f = this.state;
        f.reportType = "A";
        this.inputView.setVisibility(View.GONE);
    }

    public SetTypeAClickListener(TalkThumbFragment state, EditText inputView) {
        this.state = state;
        this.inputView = inputView;
    }
}
