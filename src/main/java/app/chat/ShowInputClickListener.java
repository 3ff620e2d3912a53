package app.chat;

import android.view.View;
import android.widget.EditText;

/**
 * Switches the report to free text; reportType "" marks that no preset option is chosen.
 */
public final class ShowInputClickListener implements View.OnClickListener {
    // Resets reportType to "" and shows and focuses the custom-input EditText.
    public final TalkThumbFragment fragment;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        this.fragment.reportType = "";
        // Shown, then focused, so typing can start at once.
        this.inputView.setVisibility(View.VISIBLE);
        this.inputView.requestFocus();
    }

    public ShowInputClickListener(TalkThumbFragment fragment, EditText inputView) {
        this.fragment = fragment;
        this.inputView = inputView;
    }
}
