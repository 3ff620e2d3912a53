/*
 * Opens the system application details screen for this app, using ConfigActivity.instance both to
 * build the package: URI and to start the activity.
 */
package com.ellerex.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenAppSettingsListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        Intent intent = (new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")).setData(Uri.parse("package:" + ConfigActivity.instance.getPackageName()));
        ConfigActivity.instance.startActivity(intent);
    }
}
