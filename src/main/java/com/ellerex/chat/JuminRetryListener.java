/*
 * On a dialog click, starts a new CashInfoTask on the owning delete task's host, so the cash info
 * is requested again.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class JuminRetryListener implements DialogInterface.OnClickListener {

    public final C1ashForm2Jumin.CashDeleteTask owner;

    public JuminRetryListener(C1ashForm2Jumin.CashDeleteTask owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        owner.host.new CashInfoTask().execute();
    }
}
