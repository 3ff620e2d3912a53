/*
 * On a dialog click, finishes the owning check task's host first, then finishes M1ainActivity, but
 * only when M1ainActivity.created is true at that moment.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

import com.ellerex.M1ainActivity;

public final class ProfileExitClickListener implements DialogInterface.OnClickListener {

    public final P1rofile2Ac.ProfileCheckTask owner;

    public ProfileExitClickListener(P1rofile2Ac.ProfileCheckTask owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.finish();
        if (M1ainActivity.created) {
            M1ainActivity.finishActivity();
        }
    }
}
