/*
 * Dialog button that finishes the purchase activity reached through the PaymentTask it holds.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class FinishOnClick implements DialogInterface.OnClickListener {
    public final C1oin2Buy3.PaymentTask holder;

    public FinishOnClick(C1oin2Buy3.PaymentTask holder) { this.holder = holder; }
    @Override
    public void onClick(DialogInterface dialog, int which) { holder.buy.finish(); }
}
