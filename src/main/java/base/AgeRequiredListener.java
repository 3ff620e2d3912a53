package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the "select age" notice, moves focus to the age spinner.
 */
public final class AgeRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public AgeRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Whichever button was pressed, focus always goes to the age spinner.
        activity.ageSpinner.requestFocus();
    }
}
