/*
 * Empty dialog-button handler, used as the confirm button of InquiryFragment's self-message alert.
 */
package app.chat;

import android.content.DialogInterface;

public final class AlertOkListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
