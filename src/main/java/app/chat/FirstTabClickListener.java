/*
 * Selects the first of three tabs: it shows the first panel, hides the other two, and recolors the
 * labels so the first gets custom_color and the rest get custom_color_singo. The fragment is used
 * only to look up those colors on each click. All views are fixed at construction.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class FirstTabClickListener implements View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final LinearLayout panelThree;
    public final TextView tabThree;

    /**
     * Arguments come as three panels, then three tabs, then the fragment. Swapping a panel with a
     * tab would not compile, but swapping two panels or two tabs would compile silently.
     */
    public FirstTabClickListener(LinearLayout panelOne, LinearLayout panelTwo,
                             LinearLayout panelThree, TextView tabOne, TextView tabTwo,
                             TextView tabThree, TalkThumbFragment fragment) {
        this.fragment = fragment;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.panelThree = panelThree;
        this.tabThree = tabThree;
    }

    @Override
    public final void onClick(View view) {
        // Every panel and label is set on each click, so tapping the already-selected tab leaves
        // the same state.
        this.panelOne.setVisibility(View.VISIBLE);
        this.panelTwo.setVisibility(View.GONE);
        this.tabOne.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color));
        this.tabTwo.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color_singo));
        this.panelThree.setVisibility(View.GONE);
        this.tabThree.setBackgroundColor(fragment.getResources().getColor(R.color.custom_color_singo));
    }
}
