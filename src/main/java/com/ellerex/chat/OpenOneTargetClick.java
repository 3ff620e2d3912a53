/*
 * Opens the CoinBuyOne notice target when a view is clicked. A link whose scheme isViewableLink
 * accepts goes out through an ACTION_VIEW intent; any other text is loaded as a class name and
 * started only if it is an Activity subclass.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenOneTargetClick implements View.OnClickListener {
    public final CoinBuyOne.NoticeTask holder;

    public OpenOneTargetClick(CoinBuyOne.NoticeTask holder) { this.holder = holder; }

    @Override
    public void onClick(View v) {
        if (isViewableLink(holder.one.noticeLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(holder.one.noticeLink));
            holder.one.startActivity(intent);
        } else {
            // Anything that is not a link is taken as an activity class name
            try {
                // Passing false loads the class without running its static initializers. An
                // unknown name throws ClassNotFoundException, which is printed, and nothing opens.
                Class<?> cls = Class.forName(holder.one.noticeLink, false, holder.one.getClassLoader());
                // Classes that are not activities are ignored without any message.
                if (Activity.class.isAssignableFrom(cls)) {
                    Intent i = new Intent(CoinBuyOne.instance, cls);
                    holder.one.startActivity(i);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Returns true only for the four schemes, compared ignoring case. Text with no scheme, such as
     * a bare class name, gives a null scheme and therefore false.
     */
    private static boolean isViewableLink(String link) {
        String scheme = Uri.parse(link).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("market") || scheme.equalsIgnoreCase("onestore")
                || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }
}
