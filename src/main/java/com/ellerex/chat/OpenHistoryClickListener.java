/*
 * Opens the point history screen, PointActivity, using the static CoinBuyOne instance from its
 * last onCreate as context.
 */
package com.ellerex.chat;

import android.content.Intent;
import android.view.View;

public final class OpenHistoryClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(CoinBuyOne.instance, PointActivity.class);
        CoinBuyOne.instance.startActivity(intent);
    }
}
