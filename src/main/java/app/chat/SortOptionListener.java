package app.chat;

import android.view.View;

public final class SortOptionListener implements View.OnClickListener {
    public final OptionFragment fragment;

    public SortOptionListener(OptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Selects the time sort option with code 5. The distance listener uses code 1.
        OptionFragment.selectSort(fragment, fragment.timeOption, 5);
    }
}
