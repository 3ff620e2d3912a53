package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

/**
 * Shows the first of three panels and highlights its tab; the other two tabs get the inactive
 * color.
 */
public final class TabSwitchListener2 implements View.OnClickListener {
    public final TalkListFragment2 fragment;
    public final LinearLayout layoutFirst;
    public final LinearLayout layoutSecond;
    public final LinearLayout layoutThird;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;

    public TabSwitchListener2(LinearLayout layoutFirst, LinearLayout layoutSecond, LinearLayout layoutThird, TextView textFirst, TextView textSecond, TextView textThird, TalkListFragment2 fragment) {
        this.fragment = fragment;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.layoutThird = layoutThird;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @Override
    public final void onClick(View view) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE; exactly one panel stays visible.
        layoutFirst.setVisibility(0);
        layoutSecond.setVisibility(8);
        layoutThird.setVisibility(8);
        androidx.fragment.app.Fragment fragment = this.fragment;
        // Colors come from the fragment's resources, which require the fragment to be attached.
        int color = fragment.getResources().getColor(R.color.custom_color);
        textFirst.setBackgroundColor(color);
        // The two unselected tabs share custom_color_singo; keep this in step with the panel shown
        // above.
        int color2 = fragment.getResources().getColor(R.color.custom_color_singo);
        textSecond.setBackgroundColor(color2);
        int color3 = fragment.getResources().getColor(R.color.custom_color_singo);
        textThird.setBackgroundColor(color3);
    }
}
