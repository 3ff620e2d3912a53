/*
 * Dialog button handler that first clears member preferences through ChatHelper, using
 * TalkThumbFragment's static hostActivity, and then calls M1ainActivity.finishActivity.
 */
package app.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;
import com.ellerex.M1ainActivity;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public LogoutConfirmListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(TalkThumbFragment.hostActivity);
        M1ainActivity.finishActivity();
    }
}
