/*
 * Sends a dialog click to a coin purchase screen chosen by the stored store setting, read through
 * the static C1hat2Group.activity, and starts it from the owning group send task's host without
 * finishing it.
 */
package com.ellerex.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;

public final class GroupCoinBuyListener implements DialogInterface.OnClickListener {

    public final C1hat2Group.SendMessageTask owner;

    public GroupCoinBuyListener(C1hat2Group.SendMessageTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;

        // Only the exact string "one" selects CoinBuyOne; any other value, including different
        // case, goes to C1oin2Buy3, and a null from getStoreData would throw on equals.
        if (ChatHelper.getStoreData(C1hat2Group.activity).equals("one")) {
            // 원스토어만 별도의 결제 화면 이용
            intent = new Intent(owner.host, CoinBuyOne.class);
        } else {
            intent = new Intent(owner.host, C1oin2Buy3.class);
        }
        owner.host.startActivity(intent);
    }
}
