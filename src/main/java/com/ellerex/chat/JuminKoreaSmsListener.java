/*
 * On a dialog click, opens the C1ashForm2KoreaSms form through startActivityForResult with the
 * host's cashSno as extra "cash_sno". It then finishes the host and sets a slide transition for
 * the switch.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.R;

public final class JuminKoreaSmsListener  implements DialogInterface.OnClickListener {

    public final C1ashForm2Jumin.CashSubmitTask owner;

    public JuminKoreaSmsListener(C1ashForm2Jumin.CashSubmitTask owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent koreaSMSForm = new Intent(owner.host, C1ashForm2KoreaSms.class);
        // Passes on the number of the cash-out request.
        koreaSMSForm.putExtra("cash_sno", owner.host.cashSno);
        owner.host.startActivityForResult(koreaSMSForm, 334);
        owner.host.finish();
        // Called after finish, it sets the animations for this switch: slide_100to0 for the
        // entering screen and slide_0to_100 for the leaving one.
        owner.host.overridePendingTransition(R.anim.slide_100to0, R.anim.slide_0to_100);
    }
}
