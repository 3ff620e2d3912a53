/*
 * Click handler for a notice link held in the fragment's noticeLinkUrl. Values that look like URLs
 * open in a viewer unchanged, and any other value is loaded as an activity class name.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StoreLinkClickListener implements View.OnClickListener {
    public final UserListFragment3.NoticeTask task;

    @Override
    public void onClick(View v) {
        Intent intent;
        // Finding any of the four scheme strings anywhere in the value selects the viewer path;
        // unlike the banner handler, no user number is appended.
        if (task.fragment.noticeLinkUrl.contains("market://")
                || task.fragment.noticeLinkUrl.contains("onestore://")
                || task.fragment.noticeLinkUrl.contains("http://")
                || task.fragment.noticeLinkUrl.contains("https://")) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(task.fragment.noticeLinkUrl));
            task.fragment.startActivity(intent);
        } else {
            try {
                // The value must be a fully qualified class name; a class that cannot be found or
                // started only prints a stack trace.
                Class<?> cls = Class.forName(task.fragment.noticeLinkUrl);
                intent = new Intent(task.fragment.activity, cls);
                task.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public StoreLinkClickListener(UserListFragment3.NoticeTask task) {
        this.task = task;
    }
}
