/*
 * Dialog button handler that starts one of two activities from the dialog owner's host, picked by
 * the store value ChatHelper returns for UserListFragment2's app context.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

public final class CoinBuyDialogListener implements DialogInterface.OnClickListener {
    public final UserListFragment2.TalkSendTask dialogOwner;

    public CoinBuyDialogListener(UserListFragment2.TalkSendTask dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // An exact match on "one" picks CoinBuyOne, and any other value picks C1oin2Buy3.
        if (ChatHelper.getStoreData(UserListFragment2.appContext).equals("one")) {
            // The host's activity serves as the Intent's context, while the startActivity call
            // below goes through the host itself.
            intent = new Intent(this.dialogOwner.host.getActivity(), CoinBuyOne.class);
        } else {
            intent = new Intent(this.dialogOwner.host.getActivity(), C1oin2Buy3.class);
        }
        this.dialogOwner.host.startActivity(intent);
    }
}
