/*
 * Click handler that selects the second of three panels in a TalkThumbFragment view: only the
 * second layout stays visible, and its tab gets custom_color while the first and third tabs get
 * custom_color_singo.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabOneClickListener implements android.view.View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final TextView firstTab;
    public final TextView secondTab;
    public final LinearLayout thirdLayout;
    public final TextView thirdTab;

    @Override
    public final void onClick(View view) {
        this.firstLayout.setVisibility(View.GONE);
        this.secondLayout.setVisibility(View.VISIBLE);
        // Colors are looked up through the fragment's resources on every click, so the fragment
        // must be attached when a click arrives.
        this.firstTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.secondTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
        this.thirdLayout.setVisibility(View.GONE);
        this.thirdTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
    }

    /**
     * Parameters come as three layouts, then three tabs, then the fragment; same-typed arguments
     * passed in the wrong order would still compile.
     */
    public TabOneClickListener(LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextView firstTab, TextView secondTab, TextView thirdTab, TalkThumbFragment fragment) {
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdLayout = thirdLayout;
        this.thirdTab = thirdTab;
    }
}
