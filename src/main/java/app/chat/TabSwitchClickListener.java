/*
 * Switches a three-part TalkListFragment2 tab area to its third tab. The first two layouts are
 * hidden with GONE and the third is shown. The tab labels are recolored so only the third uses
 * custom_color. Every click selects the third tab, whichever view was clicked.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabSwitchClickListener implements View.OnClickListener {
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;

    public TabSwitchClickListener(LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextView firstTab, TextView secondTab, TextView thirdTab, TalkListFragment2 fragment){

        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
    }

    public void onClick(View view) {
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.VISIBLE);

        // The colors are looked up through the fragment on each click, so the fragment must still
        // be attached to a context when the click comes.
        firstTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        secondTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        thirdTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
    }

    public final TalkListFragment2 fragment;
}
