/*
 * Dialog button that reloads the normal talk list on the T1alkWriteNormal activity reached through
 * PermitTask.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class RefreshOnClick implements DialogInterface.OnClickListener {
    public final T1alkWriteNormal.PermitTask holder;

    public RefreshOnClick(T1alkWriteNormal.PermitTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) { holder.normal.loadTalkList(); }
}
