/*
 * Dialog button that reloads the coin talk list on the activity reached through the
 * SendCoinTalkTask it holds.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CoinRefreshClick implements DialogInterface.OnClickListener {
    public final T1alkWriteCoin.SendCoinTalkTask holder;

    public CoinRefreshClick(T1alkWriteCoin.SendCoinTalkTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) { holder.coin.loadTalkList(); }
}
