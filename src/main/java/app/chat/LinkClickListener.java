package app.chat;

import android.content.Intent;
import android.net.Uri;

public final class LinkClickListener implements android.view.View.OnClickListener {
    public final BangListFragment.NoticeTask item;

    public LinkClickListener(BangListFragment.NoticeTask item) {
        this.item = item;
    }

    @Override
    public final void onClick(android.view.View view) {
        boolean isExternalUrl = this.item.linkUrl.contains("market://")
                || this.item.linkUrl.contains("onestore://")
                || this.item.linkUrl.contains("http://")
                || this.item.linkUrl.contains("https://");
        if (isExternalUrl) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.item.linkUrl));
            this.item.host.startActivity(intent);
        } else {
            // 링크 값이 클래스 이름이면 해당 화면을 실행함
            try {
                // Any other value is treated as a fully qualified class name. If the class is
                // unknown, Class.forName throws ClassNotFoundException, which is logged, and
                // nothing opens.
                Class<?> nextClass = Class.forName(this.item.linkUrl);
                Intent intent = new Intent(BangListFragment.currentActivity, nextClass);
                this.item.host.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
