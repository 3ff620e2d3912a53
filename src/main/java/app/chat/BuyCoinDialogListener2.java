/*
 * Dialog button handler tied to an InquiryFragment.SendMessageTask. It reads the store setting
 * through ChatHelper.getStoreData, using InquiryFragment's static hostActivity as context. A value
 * of exactly "one" launches CoinBuyOne; any other value launches C1oin2Buy3. The launch uses the
 * task's fragment as both context source and starter.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import app.chat.util.ChatHelper;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

public final class BuyCoinDialogListener2 implements DialogInterface.OnClickListener {
    public final InquiryFragment.SendMessageTask task;

    public BuyCoinDialogListener2(InquiryFragment.SendMessageTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        androidx.fragment.app.Fragment fragment;
        Intent intent;
        String str = ChatHelper.getStoreData(InquiryFragment.hostActivity);
        if (str.equals("one")) {
            intent = new Intent(task.fragment.getActivity(), CoinBuyOne.class);
            fragment = task.fragment;
        } else {
            intent = new Intent(task.fragment.getActivity(), C1oin2Buy3.class);
            fragment = task.fragment;
        }
        fragment.startActivity(intent);
    }
}
