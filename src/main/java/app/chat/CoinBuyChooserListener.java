/*
 * Dialog button handler that opens a coin purchase screen from the fragment owning the given
 * SendTalkTask, choosing CoinBuyOne or C1oin2Buy3 from the stored store setting.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;
import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

public final class CoinBuyChooserListener implements DialogInterface.OnClickListener {
    public final FriendListFragment.SendTalkTask task;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        // Only the exact value "one" selects CoinBuyOne, and any other value falls through to
        // C1oin2Buy3; equals is called on the returned value, so it must not be null.
        if (ChatHelper.getStoreData(FriendListFragment.context).equals("one")) {
            intent = new Intent(this.task.fragment.getActivity(), CoinBuyOne.class);
        } else {
            intent = new Intent(this.task.fragment.getActivity(), C1oin2Buy3.class);
        }
        this.task.fragment.startActivity(intent);
    }

    public CoinBuyChooserListener(FriendListFragment.SendTalkTask sendTalkTask) {
        this.task = sendTalkTask;
    }
}
