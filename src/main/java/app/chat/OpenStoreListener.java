/*
 * Dialog button handler that opens the fragment's storeUrl with an ACTION_VIEW intent and then
 * finishes the host activity, so the current screen closes once the store is launched.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenStoreListener implements DialogInterface.OnClickListener {
    public final TalkListFragment2.ListLoadTask task;

    public OpenStoreListener(TalkListFragment2.ListLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        String url = task.fragment.storeUrl;
        if (!url.contains("market://") && !url.contains("http://") && !url.contains("https://")) {
            url = "market://details?id=" + task.fragment.getActivity().getPackageName();
        }
        marketIntent.setData(Uri.parse(url));
        task.fragment.startActivity(marketIntent);
        task.fragment.getActivity().finish();
    }
}
