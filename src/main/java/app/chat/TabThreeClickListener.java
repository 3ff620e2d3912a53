/*
 * Click handler that brings back the first of three panels in a UserListFragment: the first layout
 * is shown, the other two are set to GONE, and the tab colors mark the first as current.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabThreeClickListener implements android.view.View.OnClickListener {
    public final UserListFragment fragment;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final TextView firstTab;
    public final TextView secondTab;
    public final LinearLayout thirdLayout;
    public final TextView thirdTab;

    @Override
    public final void onClick(View view) {
        this.firstLayout.setVisibility(View.VISIBLE);
        this.secondLayout.setVisibility(View.GONE);
        // custom_color marks the active tab and custom_color_singo the inactive ones, matching the
        // layout shown above.
        this.firstTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
        this.secondTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.thirdLayout.setVisibility(View.GONE);
        this.thirdTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
    }

    /**
     * The argument order is layouts first, then tabs, then the fragment, which differs from the
     * order the fields are declared in.
     */
    public TabThreeClickListener(LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextView firstTab, TextView secondTab, TextView thirdTab, UserListFragment fragment) {
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdLayout = thirdLayout;
        this.thirdTab = thirdTab;
    }
}
