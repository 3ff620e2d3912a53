package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.chat.util.ChatHelper;

/**
 * Opens the banner target, either as a URL or as an activity class name.
 */
public final class OpenLinkListener implements View.OnClickListener {
    public final MoreFragment.AdBannerTask owner;

    public OpenLinkListener(MoreFragment.AdBannerTask task) {
        owner = task;
    }

    @Override
    public final void onClick(View v) {
        // Web and store links open in a viewer; anything else is taken as an activity class name
        if (owner.fragment.adUrl.contains("market://") || owner.fragment.adUrl.contains("http://") || owner.fragment.adUrl.contains("https://")) {
            // The user number joins the link's query, or starts one.
            String url = owner.fragment.adUrl + (owner.fragment.adUrl.contains("?") ? "&" : "?") + "usno=" + ChatHelper.getMemberString(MoreFragment.context, "user_sno");
            MoreFragment.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }

        Class activityClass;
        try {
            // If no class has this name, the exception is printed and nothing is opened.
            activityClass = Class.forName(owner.fragment.adUrl);
            owner.fragment.startActivity(new Intent(MoreFragment.context, activityClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
