/*
 * On a dialog click, finishes the host screen of the owning C1ash2Info load task, with no other
 * effect.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class JuminFinishClickListener  implements DialogInterface.OnClickListener {

    public final C1ash2Info.CashLoadTask owner;

    public JuminFinishClickListener(C1ash2Info.CashLoadTask owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.finish();
    }
}
