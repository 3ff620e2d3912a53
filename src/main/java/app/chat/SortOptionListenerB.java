package app.chat;

import android.view.View;

public final class SortOptionListenerB implements View.OnClickListener {
    public final OptionFragment fragment;

    public SortOptionListenerB(OptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Selects the distance sort option with code 1. The time listener uses code 5.
        OptionFragment.selectSort(fragment, fragment.distanceOption, 1);
    }
}
