/*
 * On a dialog click, opens a coin purchase screen picked by the stored store setting: CoinBuyOne
 * when it reads exactly "one", C1oin2Buy3 for any other value.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

import app.chat.util.ChatHelper;

public final class CoinBuyDialogListener4 implements DialogInterface.OnClickListener {
    /**
     * The send task whose fragment builds the intent and starts the activity.
     */
    public final TalkListFragment2.SendMessageTask owner;

    public CoinBuyDialogListener4(TalkListFragment2.SendMessageTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent launchIntent;
        // The setting is read through the static activeContext, not through the task's fragment.
        if (ChatHelper.getStoreData(TalkListFragment2.activeContext).equals("one")) {
            launchIntent = new Intent(owner.fragment.getActivity(), CoinBuyOne.class);
        } else {
            launchIntent = new Intent(owner.fragment.getActivity(), C1oin2Buy3.class);
        }
        // The activity is started through the fragment's startActivity() call.
        owner.fragment.startActivity(launchIntent);
    }
}
