/*
 * Dialog button that opens the coin purchase screen for the store ChatHelper reports: CoinBuyOne
 * for "one", C1oin2Buy3 for any other value.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;

public final class StoreSelectClick implements DialogInterface.OnClickListener {
    public final C1hat2Ac.GiftSendTask holder;

    public StoreSelectClick(C1hat2Ac.GiftSendTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent buyIntent;
        // The store is read using the static C1hat2Ac.sInstance, while the intent starts from the
        // chat activity held by GiftSendTask.
        String storeData = ChatHelper.getStoreData(C1hat2Ac.sInstance);
        if (storeData.equals("one")) {
            buyIntent = new Intent(holder.chat, CoinBuyOne.class);
        } else {
            buyIntent = new Intent(holder.chat, C1oin2Buy3.class);
        }
        holder.chat.startActivity(buyIntent);
    }
}
