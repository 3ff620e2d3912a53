/*
 * Opens the C1oin2Buy3 notice target when a view is clicked. A link whose scheme isViewableLink
 * accepts goes out through an ACTION_VIEW intent; any other text is loaded as a class name and
 * started only if it is an Activity subclass.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenTargetClick implements View.OnClickListener {
    public final C1oin2Buy3.BillNoticeTask holder;

    public OpenTargetClick(C1oin2Buy3.BillNoticeTask holder) { this.holder = holder; }

    @Override
    public void onClick(View v) {
        if (isViewableLink(holder.buy.noticeLinkUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(holder.buy.noticeLinkUrl));
            holder.buy.startActivity(intent);
        } else {
            // Anything that is not a link is taken as an activity class name
            try {
                // Passing false loads the class without running its static initializers. An
                // unknown name throws ClassNotFoundException, which is printed, and nothing opens.
                Class<?> cls = Class.forName(holder.buy.noticeLinkUrl, false, holder.buy.getClassLoader());
                // Classes that are not activities are ignored without any message.
                if (Activity.class.isAssignableFrom(cls)) {
                    Intent i = new Intent(C1oin2Buy3.instance, cls);
                    holder.buy.startActivity(i);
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
