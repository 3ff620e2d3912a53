/*
 * Tab handler that switches a three-panel view so that only the second panel is visible and its
 * tab is highlighted. ShowFormTabClickListener does the same for the first panel.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class ShowListTabClickListener implements View.OnClickListener {
    // Hides panelA, shows panelB, hides panelC; tabB gets custom_color,
    // tabA and tabC get custom_color_singo.
    public final TalkThumbFragment host;
    public final LinearLayout panelA;
    public final LinearLayout panelB;
    public final TextView tabA;
    public final TextView tabB;
    public final LinearLayout panelC;
    public final TextView tabC;

    @Override
    public void onClick(View view) {
        // Every panel and tab is set on each click rather than toggled, so the result is the same
        // whichever tab was active before.
        this.panelA.setVisibility(View.GONE);
        this.panelB.setVisibility(View.VISIBLE);
        // Colors are read through the host fragment's resources, so the host must be attached when
        // clicked.
        this.tabA.setBackgroundColor(this.host.getResources().getColor(R.color.custom_color_singo));
        this.tabB.setBackgroundColor(this.host.getResources().getColor(R.color.custom_color));
        this.panelC.setVisibility(View.GONE);
        this.tabC.setBackgroundColor(this.host.getResources().getColor(R.color.custom_color_singo));
    }

    /**
     * The parameters come panels first, then tabs, then host, which differs from the field order.
     * Swapping an argument would hide or recolor the wrong view.
     */
    public ShowListTabClickListener(LinearLayout panelA, LinearLayout panelB, LinearLayout panelC, TextView tabA, TextView tabB, TextView tabC, TalkThumbFragment host) {
        this.host = host;
        this.panelA = panelA;
        this.panelB = panelB;
        this.tabA = tabA;
        this.tabB = tabB;
        this.panelC = panelC;
        this.tabC = tabC;
    }
}
