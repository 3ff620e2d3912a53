/*
 * Dialog button handler that calls ChatHelper.clearMemberPrefs on the static
 * BangListFragment.currentActivity and then calls M1ainActivity.finishActivity, in that order.
 */
package app.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;
import com.ellerex.M1ainActivity;

public final class ConfirmResetClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(BangListFragment.currentActivity);
        M1ainActivity.finishActivity();
    }
}
