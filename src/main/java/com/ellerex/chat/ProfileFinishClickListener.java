/*
 * On a dialog click, finishes the host of the owning check task and afterwards M1ainActivity, the
 * latter only while its static created flag is true.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

import com.ellerex.M1ainActivity;

public final class ProfileFinishClickListener implements DialogInterface.OnClickListener {

    public final P1rofile2Ac.ProfileCheckTask owner;

    public ProfileFinishClickListener(P1rofile2Ac.ProfileCheckTask owner) {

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
