/*
 * On a dialog click, opens S1tartActivity only when the save task's joinNew is exactly "Y", then
 * finishes the host in every case. A null joinNew would throw on equals.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.S1tartActivity;

public final class ProfileStartListener  implements DialogInterface.OnClickListener {

    public final P1rofile2Ac.ProfileSaveTask owner;

    public ProfileStartListener(P1rofile2Ac.ProfileSaveTask owner) {

        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {

        if (owner.joinNew.equals("Y")) {
            Intent intent = new Intent(owner.host, S1tartActivity.class);
            owner.host.startActivity(intent);
        }

        owner.host.finish();
    }
}
