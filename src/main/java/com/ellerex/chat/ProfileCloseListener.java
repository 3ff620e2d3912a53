/*
 * On a dialog click, clears member preferences for the static P1rofile2Ac.activeInstance, finishes
 * M1ainActivity only while M1ainActivity.created is true, then finishes the owning save task's
 * host.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

import app.chat.util.ChatHelper;

import com.ellerex.M1ainActivity;

final public class ProfileCloseListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac.ProfileSaveTask owner;

    public ProfileCloseListener(P1rofile2Ac.ProfileSaveTask owner) {

        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        ChatHelper.clearMemberPrefs(P1rofile2Ac.activeInstance);
        if (M1ainActivity.created) {
            M1ainActivity.finishActivity();
        }

        owner.host.finish();
    }
}
