/*
 * Switches UserListFragment's three-tab view to the third tab. It hides the first two panels,
 * shows the result panel and highlights the third tab label. All six views are fixed at
 * construction, and the fragment only supplies color resources, looked up on every click. Nothing
 * depends on which tab was active before, so repeated taps leave the same state.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabSwitchListener4 implements View.OnClickListener {
    public final UserListFragment fragment;
    public final LinearLayout firstPanel;
    public final LinearLayout secondPanel;
    public final LinearLayout resultPanel;
    public final TextView tabOne;
    public final TextView tabTwo;
    public final TextView tabThree;

    public TabSwitchListener4(LinearLayout firstPanel, LinearLayout secondPanel, LinearLayout resultPanel,
                              TextView tabOne, TextView tabTwo, TextView tabThree, UserListFragment fragment) {
        this.fragment = fragment;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.resultPanel = resultPanel;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
    }

    @Override
    public final void onClick(View view) {
        // All three panels are set explicitly, so whichever panel was showing before is hidden,
        // whatever tab was active.
        this.firstPanel.setVisibility(View.GONE);
        this.secondPanel.setVisibility(View.GONE);
        this.resultPanel.setVisibility(View.VISIBLE);
        // The custom_color_singo color marks a tab as unselected and custom_color marks it as
        // selected; FirstTabClickListener uses the same pair.
        this.tabOne.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.tabTwo.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.tabThree.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
    }
}
