package common;

import android.view.View;
import android.widget.EditText;

/** Gift dialog preset: adds 100 points to the amount typed so far. */
public final class BaekPresetClick implements View.OnClickListener {
    public final EditText input;

    public BaekPresetClick(EditText input) { this.input = input; }

    @Override
    public void onClick(View v) {
        String typed = input.getText().toString().trim();
        // Only 1 to 12 digits parse, so no overflow; empty or other text counts as 0, e.g. "250"
        // becomes 350.
        long amount = typed.matches("[0-9]{1,12}") ? Long.parseLong(typed) : 0;
        input.setText(Long.toString(amount + 100));
        // Keeps the cursor after the new amount.
        input.setSelection(input.length());
    }
}
