/*
 * On a dialog click, clears member preferences through ChatHelper using the static
 * C1hat2Ac.sInstance rather than the task's host. It then finishes M1ainActivity through its
 * static call and finishes the owning task's host last.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;

import com.ellerex.M1ainActivity;

public final class ClearCacheExitListener implements DialogInterface.OnClickListener {
    public final C1hat2Ac.LoadMessagesTask owner;

    public ClearCacheExitListener(C1hat2Ac.LoadMessagesTask owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(C1hat2Ac.sInstance);
        M1ainActivity.finishActivity();
        owner.host.finish();
    }
}
