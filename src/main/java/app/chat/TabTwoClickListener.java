/*
 * Click handler that switches a UserListFragment2 to its third panel, hiding the first two layouts
 * and giving only the third tab custom_color.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabTwoClickListener implements android.view.View.OnClickListener {
    public final UserListFragment2 fragment;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;

    @Override
    public final void onClick(View view) {
        this.firstLayout.setVisibility(View.GONE);
        this.secondLayout.setVisibility(View.GONE);
        this.thirdLayout.setVisibility(View.VISIBLE);
        // Both inactive tabs get custom_color_singo, so after this click only the third tab shows
        // custom_color; colors come from the fragment's resources, which needs the fragment
        // attached.
        this.firstTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.secondTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.thirdTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
    }

    /**
     * Takes the three layouts, the three tabs, then the fragment, and stores each unchanged.
     */
    public TabTwoClickListener(LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextView firstTab, TextView secondTab, TextView thirdTab, UserListFragment2 fragment) {
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
    }
}
