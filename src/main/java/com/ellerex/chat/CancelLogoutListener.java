/*
 * Negative-button handler of the logout dialog whose click does nothing itself.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CancelLogoutListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
