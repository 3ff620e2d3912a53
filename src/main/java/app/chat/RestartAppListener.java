/*
 * Dialog button handler that clears the stored member preferences through UserListFragment's
 * static host activity, then calls M1ainActivity.finishActivity.
 */
package app.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;
import com.ellerex.M1ainActivity;

public final class RestartAppListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(UserListFragment.hostActivity);
        M1ainActivity.finishActivity();
    }
}
