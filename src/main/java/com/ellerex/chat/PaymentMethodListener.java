/*
 * Stores the position of the checked radio button among the group's children in the host's
 * selectedIndex, e.g. checking the third child gives 2.
 */
package com.ellerex.chat;

import android.view.View;
import android.widget.RadioGroup;

public final class PaymentMethodListener implements RadioGroup.OnCheckedChangeListener {
    public final T1alkWriteCoin.CoinTalkHandler owner;

    public PaymentMethodListener(T1alkWriteCoin.CoinTalkHandler owner) {

        this.owner = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(group.getCheckedRadioButtonId());
        owner.host.selectedIndex = group.indexOfChild(button);
    }
}
