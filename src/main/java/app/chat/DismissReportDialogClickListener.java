/*
 * Click handler that dismisses the host fragment's singoDialog when one is set; with a null
 * singoDialog the click does nothing.
 */
package app.chat;

import android.view.View;

public final class DismissReportDialogClickListener implements View.OnClickListener {
    public final TalkThumbFragment host;

    @Override
    public void onClick(View v) {
        if (host.singoDialog != null) {
            host.singoDialog.dismiss();
        }
    }

    public DismissReportDialogClickListener(TalkThumbFragment host) {
        this.host = host;
    }
}
