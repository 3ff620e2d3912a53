/*
 * Click handler that opens the Android system app-details settings page for the running app,
 * taking the package name from the fragment's activity field.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class AppSettingsClickListener implements View.OnClickListener {
    // Opens the system app-detail settings page.
    public final TalkListFragment fragment;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI uses scheme "package" with the package name as its specific part and no
        // fragment, which is the form this settings action reads.
        Uri pkgUri = Uri.fromParts("package", this.fragment.activity.getPackageName(), null);
        intent.setData(pkgUri);
        this.fragment.activity.startActivity(intent);
    }

    public AppSettingsClickListener(TalkListFragment fragment) {
        this.fragment = fragment;
    }
}
