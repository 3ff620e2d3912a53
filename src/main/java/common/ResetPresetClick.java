/*
 * Empties the shared gift field, so the next preset tap reads it as 0 and counts from zero.
 */
package common;

import android.view.View;
import android.widget.EditText;

/** Gift dialog reset: clears the amount. */
public final class ResetPresetClick implements View.OnClickListener {
    public final EditText input;

    public ResetPresetClick(EditText input) { this.input = input; }

    @Override
    public void onClick(View v) {
        input.setText("");
    }
}
