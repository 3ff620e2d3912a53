/*
 * Click handler that dismisses the host fragment's dialog when one is set; with a null dialog the
 * click does nothing.
 */
package app.chat;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final TalkListFragment2 host;

    @Override
    public void onClick(View v) {
        if (host.dialog != null) {
            host.dialog.dismiss();
        }
    }

    public DismissDialogClickListener(TalkListFragment2 host) {
        this.host = host;
    }
}
