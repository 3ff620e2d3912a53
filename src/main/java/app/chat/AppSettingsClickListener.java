package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the system details page for this app's own package.
 */
public final class AppSettingsClickListener implements View.OnClickListener {
    // Opens the system app-detail settings page.
    public final TalkListFragment fragment;

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        TalkListFragment host = this.fragment;
        // A "package:" URI with this app's package name selects which app's details page is shown.
        Uri pkgUri = Uri.fromParts("package", host.activity.getPackageName(), null);
        i.setData(pkgUri);
        host.activity.startActivity(i);
    }

    public AppSettingsClickListener(TalkListFragment fragment) {
        this.fragment = fragment;
    }
}
