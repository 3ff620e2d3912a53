/*
 * On a dialog click, hands control to the owning poll task's host by calling its leaveChat method,
 * which does the actual leaving.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class LeaveChatClickListener implements DialogInterface.OnClickListener {
    public final C1hat2Ac.PollMessagesTask owner;

    public LeaveChatClickListener(C1hat2Ac.PollMessagesTask owner) {

        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        owner.host.leaveChat();
    }
}
