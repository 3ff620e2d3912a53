package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the "select sex" notice, moves focus to the sex choice.
 */
public final class SexRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public SexRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.maleRadio.requestFocus();
    }
}
