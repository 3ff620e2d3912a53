package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the "select subject" notice, moves focus to the subject spinner.
 */
public final class SubjectRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public SubjectRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.subjectSpinner.requestFocus();
    }
}
