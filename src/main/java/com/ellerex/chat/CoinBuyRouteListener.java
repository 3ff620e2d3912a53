/*
 * Sends a dialog click to the coin purchase screen that matches the stored store setting, started
 * from the owning send task's host, which stays open.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;

public final class CoinBuyRouteListener implements DialogInterface.OnClickListener {
    public final C1hat2Ac.SendMessageTask owner;

    public CoinBuyRouteListener(C1hat2Ac.SendMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The stored value is the receiver of equals, so a null from getStoreData would throw
        // here; only the exact string "one" picks CoinBuyOne.
        if (ChatHelper.getStoreData(C1hat2Ac.sInstance).equals("one")) {
            // 원스토어만 별도의 결제 화면 이용
            intent = new Intent(owner.host, CoinBuyOne.class);
        } else {
            intent = new Intent(owner.host, C1oin2Buy3.class);
        }
        owner.host.startActivity(intent);
    }
}
