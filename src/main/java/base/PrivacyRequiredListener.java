package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the privacy consent notice, moves focus to the privacy box.
 */
public final class PrivacyRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public PrivacyRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.privacyCheck.requestFocus();
    }
}
