/*
 * Opens the link held by a BangListFragment.NoticeTask when its view is clicked. A URL goes to the
 * system viewer, and any other text is loaded as an activity class name.
 */
package app.chat;

import android.content.Intent;
import android.net.Uri;

public final class LinkClickListener implements android.view.View.OnClickListener {
    public final BangListFragment.NoticeTask task;

    public LinkClickListener(BangListFragment.NoticeTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(android.view.View view) {
        boolean isExternalUrl = this.task.linkUrl.contains("market://")
                || this.task.linkUrl.contains("onestore://")
                || this.task.linkUrl.contains("http://")
                || this.task.linkUrl.contains("https://");
        if (isExternalUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.task.linkUrl));
            this.task.host.startActivity(intent);
        } else {
            try {
                Class<?> nextClass = Class.forName(this.task.linkUrl);
                Intent intent = new Intent(BangListFragment.currentActivity, nextClass);
                this.task.host.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
