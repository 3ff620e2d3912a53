package app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button handler that opens a store or web page, then finishes the hosting activity.
 */
public final class MarketLinkClickListener implements DialogInterface.OnClickListener {
    public final BangListFragment.ListTask promptHelper;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BangListFragment.ListTask helper = promptHelper;
        Intent storeIntent = new Intent("android.intent.action.VIEW");
        String uri;
        // Any storeUrl containing one of these schemes is opened as is; anything else falls back
        // to this app's own store page.
        if (helper.fragment.storeUrl.contains("market://")
                || helper.fragment.storeUrl.contains("http://")
                || helper.fragment.storeUrl.contains("https://")) {
            uri = helper.fragment.storeUrl;
        } else {
            uri = "market://details?id=" + helper.fragment.getActivity().getPackageName();
        }
        storeIntent.setData(Uri.parse(uri));
        helper.fragment.startActivity(storeIntent);
        // Finishing runs right after the view intent is started, so the user does not return to
        // this screen.
        helper.fragment.getActivity().finish();
    }

    public MarketLinkClickListener(BangListFragment.ListTask promptHelper) {
        this.promptHelper = promptHelper;
    }
}
