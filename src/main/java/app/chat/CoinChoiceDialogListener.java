package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

import app.chat.util.ChatHelper;

/**
 * Opens the coin purchase screen from a TalkSendTask dialog.
 */
public final class CoinChoiceDialogListener implements DialogInterface.OnClickListener {
    public final UserListFragment.TalkSendTask owner;

    public CoinChoiceDialogListener(UserListFragment.TalkSendTask task) {
        owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the exact value "one" picks CoinBuyOne; every other value goes to C1oin2Buy3.
        if (ChatHelper.getStoreData(UserListFragment.hostActivity).equals("one")) {
            // The store value is read from the static hostActivity, but the intent is built on the
            // fragment's getActivity().
            owner.fragment.startActivity(new Intent(owner.fragment.getActivity(), CoinBuyOne.class));
        } else {
            owner.fragment.startActivity(new Intent(owner.fragment.getActivity(), C1oin2Buy3.class));
        }
    }
}
