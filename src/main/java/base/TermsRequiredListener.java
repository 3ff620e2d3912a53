package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the terms consent notice, moves focus to the terms box.
 */
public final class TermsRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public TermsRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.termsCheck.requestFocus();
    }
}
