/*
 * Dialog button handler that opens a store or web page and then finishes the fragment's activity,
 * closing the current screen.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class MarketLinkClickListener implements DialogInterface.OnClickListener {
    public final BangListFragment.ListTask task;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent storeIntent = new Intent("android.intent.action.VIEW");
        String uri;
        if (task.fragment.storeUrl.contains("market://")
                || task.fragment.storeUrl.contains("http://")
                || task.fragment.storeUrl.contains("https://")) {
            uri = task.fragment.storeUrl;
        } else {
            uri = "market://details?id=" + task.fragment.getActivity().getPackageName();
        }
        storeIntent.setData(Uri.parse(uri));
        task.fragment.startActivity(storeIntent);
        // Finishing comes after startActivity, so the new page is already requested when this
        // screen closes.
        task.fragment.getActivity().finish();
    }

    public MarketLinkClickListener(BangListFragment.ListTask task) {
        this.task = task;
    }
}
