/*
 * Dialog button that closes the purchase screen's progress dialog, if one is set, and clears the
 * reference.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class DismissDialogClick implements DialogInterface.OnClickListener {
    public final C1oin2Buy3.PaymentPreTask holder;

    public DismissDialogClick(C1oin2Buy3.PaymentPreTask holder) { this.holder = holder; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (holder.buy.progressDialog != null) {
            holder.buy.progressDialog.dismiss();
            // Clearing the field lets later null checks on progressDialog see that no dialog is
            // open.
            holder.buy.progressDialog = null;
        }
    }
}
