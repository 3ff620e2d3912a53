package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.CoinBuyOne;

import app.chat.util.ChatHelper;

/**
 * Opens the coin shop of the store the app was installed from (the stored "one" is One Store,
 * anything else the Google shop), like the More tab's coin row.
 */
public final class BillClickListener implements View.OnClickListener {
    public final PointFragment fragment;

    public BillClickListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Class<?> shop = ChatHelper.getStoreData(fragment.getActivity()).equals("one") ? CoinBuyOne.class : C1oin2Buy3.class;
        fragment.startActivity(new Intent(fragment.getActivity(), shop));
    }
}
