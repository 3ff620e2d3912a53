/*
 * Dialog button that starts a new DeleteRoomTask on the chat activity each time it is pressed.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class StartTaskClick implements DialogInterface.OnClickListener {
    public final C1hat2Ac host;

    public StartTaskClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(DialogInterface dialog, int which) { host.new DeleteRoomTask().execute(); }
}
