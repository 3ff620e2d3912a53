/*
 * Click handler for a banner whose target is held in the fragment's adUrl. URL-like values open in
 * a viewer with the user number appended, and any other value is loaded as an activity class name.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.chat.util.ChatHelper;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final UserListFragment3.AdBannerTask linkHandler;

    @Override
    public void onClick(View v) {
        UserListFragment3.AdBannerTask handler = this.linkHandler;
        Intent intent;
        // A value counts as a URL when it contains any of the three scheme strings anywhere, not
        // only at the start.
        if (handler.fragment.adUrl.contains("market://")
                || handler.fragment.adUrl.contains("http://")
                || handler.fragment.adUrl.contains("https://")) {
            // For external URLs, append the user number before opening.
            String url = handler.fragment.adUrl + (handler.fragment.adUrl.contains("?") ? "&" : "?")
                    + "usno=" + ChatHelper.getMemberString(handler.fragment.activity, "user_sno");
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            handler.fragment.activity.startActivity(viewIntent);
        } else {
            try {
                // Any other value must be a fully qualified class name; a class that is not found
                // or fails to start is only printed.
                Class<?> cls = Class.forName(handler.fragment.adUrl);
                intent = new Intent(handler.fragment.activity, cls);
                handler.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ExternalLinkClickListener(UserListFragment3.AdBannerTask linkHandler) {
        this.linkHandler = linkHandler;
    }
}
