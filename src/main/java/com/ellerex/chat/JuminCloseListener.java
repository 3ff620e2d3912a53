/*
 * On a dialog click, finishes the host screen of the owning C1ashForm2Jumin info task and performs
 * nothing further.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class JuminCloseListener  implements DialogInterface.OnClickListener {

    public final C1ashForm2Jumin.CashInfoTask owner;

    public JuminCloseListener(C1ashForm2Jumin.CashInfoTask owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.host.finish();
    }
}
