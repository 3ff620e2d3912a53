package app.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;
import com.ellerex.M1ainActivity;

/**
 * OK of the user list's "success 4" alert: clears the stored member data and closes the main
 * screen, so the next start has no member data.
 */
public final class UserListAlertListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(UserListFragment2.appContext);
        M1ainActivity.finishActivity();
    }
}
