/*
 * On a dialog click, opens S1tartActivity from the owning submit task's host and then finishes
 * that host. Because the host finishes after starting the new screen, going back from
 * S1tartActivity does not return to it.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.S1tartActivity;

public final class AuthSmsStartListener implements DialogInterface.OnClickListener {
    public final A1uthSMS.AuthSubmitTask owner;

    public AuthSmsStartListener(A1uthSMS.AuthSubmitTask owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.host, S1tartActivity.class);
        owner.host.startActivity(intent);
        owner.host.finish();
    }
}
