/*
 * On a dialog click, finishes the host screen of the C1hat2Group send task that owns this
 * listener, and does nothing else.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class GroupFinishListener  implements DialogInterface.OnClickListener {

    public final C1hat2Group.SendMessageTask owner;

    public GroupFinishListener(C1hat2Group.SendMessageTask owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.finish();
    }
}
