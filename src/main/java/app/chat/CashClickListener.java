package app.chat;

import android.content.Intent;
import android.view.View;

import com.ellerex.chat.C1ash2Info;

/**
 * Opens the cash-out screen (its terms, history and request form).
 */
public final class CashClickListener implements View.OnClickListener {
    public final PointFragment fragment;

    public CashClickListener(PointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), C1ash2Info.class));
    }
}
