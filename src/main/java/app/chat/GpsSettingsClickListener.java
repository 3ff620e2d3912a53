package app.chat;

import android.content.Intent;
import android.view.View;

/**
 * Sends the user to the device's location settings from TalkListFragment.
 */
public final class GpsSettingsClickListener implements View.OnClickListener {
    // Opens the system location source settings.
    public final TalkListFragment fragment;

    @Override
    public void onClick(View view) {
        Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        TalkListFragment host = this.fragment;
        // Started through the fragment, so it must be attached.
        host.startActivity(i);
    }

    public GpsSettingsClickListener(TalkListFragment fragment) {
        this.fragment = fragment;
    }
}
