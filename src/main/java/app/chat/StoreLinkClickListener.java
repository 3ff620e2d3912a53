package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Notice click: opens noticeLinkUrl as a URI, or as an in-app activity class name.
 */
public final class StoreLinkClickListener implements View.OnClickListener {
    public final UserListFragment3.NoticeTask linkHandler;

    @Override
    public void onClick(View v) {
        UserListFragment3.NoticeTask handler = this.linkHandler;
        Intent intent;
        if (handler.fragment.noticeLinkUrl.contains("market://")
                || handler.fragment.noticeLinkUrl.contains("onestore://")
                || handler.fragment.noticeLinkUrl.contains("http://")
                || handler.fragment.noticeLinkUrl.contains("https://")) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(handler.fragment.noticeLinkUrl));
            handler.fragment.startActivity(intent);
        } else {
            try {
                // Any other value is loaded as a class name; failures are only logged.
                Class<?> cls = Class.forName(handler.fragment.noticeLinkUrl);
                intent = new Intent(handler.fragment.activity, cls);
                handler.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public StoreLinkClickListener(UserListFragment3.NoticeTask linkHandler) {
        this.linkHandler = linkHandler;
    }
}
