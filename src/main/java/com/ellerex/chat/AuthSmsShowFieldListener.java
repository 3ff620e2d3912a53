/*
 * On a dialog click, makes the lay_auth layout of the owning task's host visible and moves
 * keyboard focus to its auth_input field so the user can type at once.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.view.View;

public final class AuthSmsShowFieldListener implements DialogInterface.OnClickListener {
    public final A1uthSMS.CallRequestTask owner;

    public AuthSmsShowFieldListener(A1uthSMS.CallRequestTask owner) {

        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.host.lay_auth.setVisibility(View.VISIBLE);
        owner.host.auth_input.requestFocus();
    }
}
