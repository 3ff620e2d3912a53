package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the system details page for this app's own package from UserListFragment3, where the
 * location permission can be granted.
 */
public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final UserListFragment3 fragment;

    public PermissionSettingsClickListener(UserListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
        fragment.activity.startActivity(intent);
    }
}
