/*
 * Stores the checked button's position within the group in the activity's selectedIndex.
 */
package com.ellerex.chat;

import android.view.View;
import android.widget.RadioGroup;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final T1alkWriteNormal.ListTask holder;

    public RadioCheckedListener(T1alkWriteNormal.ListTask holder) { this.holder = holder; }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // indexOfChild counts every child view in order, not only radio buttons. When nothing is
        // checked the id is -1, findViewById returns null and the index becomes -1.
        View radioButton = group.findViewById(group.getCheckedRadioButtonId());
        holder.normal.selectedIndex = group.indexOfChild(radioButton);
    }
}
