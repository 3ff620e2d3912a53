/*
 * Click handler that starts the system location source settings screen through the fragment, so
 * the fragment must be attached to an activity when clicked.
 */
package app.chat;

import android.content.Intent;
import android.view.View;

public final class LocationSettingsClickListener implements View.OnClickListener {
    // Opens the system location source settings.
    public final UserListFragment3 fragment;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.fragment.startActivity(intent);
    }

    public LocationSettingsClickListener(UserListFragment3 fragment) {
        this.fragment = fragment;
    }
}
