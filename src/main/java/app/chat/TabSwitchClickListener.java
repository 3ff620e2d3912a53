package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Switches the view to the third tab. It hides the other two panels and moves the highlight color
 * onto the third tab's label.
 */
public final class TabSwitchClickListener implements View.OnClickListener {
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final TextView firstTab;
    public final TextView secondTab;
    public final TextView thirdTab;

    public TabSwitchClickListener(LinearLayout linearLayout, LinearLayout linearLayout1, LinearLayout linearLayout2, TextView textView, TextView textView1, TextView textView2, TalkListFragment2 talkListFragment){

        fragment = talkListFragment;
        firstLayout = linearLayout;
        secondLayout = linearLayout1;
        thirdLayout = linearLayout2;
        firstTab = textView;
        secondTab = textView1;
        thirdTab = textView2;
    }

    /**
     * The panels and labels are fixed at construction, so this listener always selects that same
     * third tab.
     */
    public void onClick(View view) {
        firstLayout.setVisibility(View.GONE);
        secondLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.VISIBLE);

        firstTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        secondTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        thirdTab.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
    }

    public final TalkListFragment2 fragment;
}
