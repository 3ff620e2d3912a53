package app.chat;

import android.view.View;
import android.widget.EditText;

/**
 * Switches the report to free text; reportType "" marks that no preset option is chosen.
 */
public final class ShowInputClickListener implements View.OnClickListener {
    // Resets reportType to "" and shows and focuses the custom-input EditText.
    public final TalkThumbFragment state;
    public final EditText inputView;

    @Override
    public void onClick(View clicked) {
        this.state.reportType = "";
        View shown = this.inputView;
        // Focus follows so typing can start at once.
        shown.setVisibility(View.VISIBLE);
        shown.requestFocus();
    }

    public ShowInputClickListener(TalkThumbFragment state, EditText inputView) {
        this.state = state;
        this.inputView = inputView;
    }
}
