/*
 * Opens one of two coin purchase screens when its dialog button is clicked. It reaches the screen
 * through the owning TalkSendTask's outer fragment.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

import app.chat.util.ChatHelper;

public final class CoinBuyDialogListener2 implements android.content.DialogInterface.OnClickListener {

    public final TalkThumbFragment.TalkSendTask owner;

    public CoinBuyDialogListener2(TalkThumbFragment.TalkSendTask TalkSendTask) {
        this.owner = TalkSendTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The store check reads the static TalkThumbFragment.hostActivity, but the launch uses
        // owner.outer's activity. A result of exactly "one" selects CoinBuyOne, and every other
        // value selects C1oin2Buy3.
        if (ChatHelper.getStoreData(TalkThumbFragment.hostActivity).equals("one")) {
            intent = new Intent(owner.outer.getActivity(), CoinBuyOne.class);
        } else {
            intent = new Intent(owner.outer.getActivity(), C1oin2Buy3.class);
        }
        owner.outer.startActivity(intent);
    }
}
