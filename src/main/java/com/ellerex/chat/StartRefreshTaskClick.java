/*
 * Dialog button that starts a new PointLoadTask on the CoinBuyOne activity held by
 * PaymentVerifyTask.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class StartRefreshTaskClick implements DialogInterface.OnClickListener {
    public final CoinBuyOne.PaymentVerifyTask holder;

    public StartRefreshTaskClick(CoinBuyOne.PaymentVerifyTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) { holder.one.new PointLoadTask().execute(); }
}
