/*
 * On a dialog click, clears the stored member preferences through the static activeContext, then
 * finishes the main activity.
 */
package app.chat;

import android.content.DialogInterface;

import com.ellerex.M1ainActivity;

import app.chat.util.ChatHelper;

public final class LogoutConfirmListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(TalkListFragment2.activeContext);
        M1ainActivity.finishActivity();
    }
}
