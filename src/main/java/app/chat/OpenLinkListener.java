package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.chat.util.ChatHelper;

/**
 * Opens the banner target, either as a URL or as an activity class name.
 */
public final class OpenLinkListener implements View.OnClickListener {
    public final MoreFragment.AdBannerTask task;

    public OpenLinkListener(MoreFragment.AdBannerTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        // Web and store links open in a viewer; anything else is taken as an activity class name
        if (task.fragment.adUrl.contains("market://") || task.fragment.adUrl.contains("http://") || task.fragment.adUrl.contains("https://")) {
            // The user number joins the link's query, or starts one.
            String url = task.fragment.adUrl + (task.fragment.adUrl.contains("?") ? "&" : "?") + "usno=" + ChatHelper.getMemberString(MoreFragment.context, "user_sno");
            MoreFragment.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return;
        }

        Class activityClass;
        try {
            // If no class has this name, the exception is printed and nothing is opened.
            activityClass = Class.forName(task.fragment.adUrl);
            task.fragment.startActivity(new Intent(MoreFragment.context, activityClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
