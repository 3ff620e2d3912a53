package base;

import android.content.DialogInterface;

import com.ellerex.chat.P1rofile2Ac;

/**
 * After the location consent notice, moves focus to the location box.
 */
public final class GpsRequiredListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public GpsRequiredListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gpsCheck.requestFocus();
    }
}
