/*
 * Confirm handler for LoadTalkTask's status 4 alert. It clears the stored member preferences
 * first, then finishes the fragment's host activity, and finally calls the static
 * M1ainActivity.finishActivity().
 */
package app.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;

import com.ellerex.M1ainActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final TalkWriteFragment.LoadTalkTask task;

    public FinishActivityListener(TalkWriteFragment.LoadTalkTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(TalkWriteFragment.activity);
        task.fragment.getActivity().finish();
        M1ainActivity.finishActivity();
    }
}
