/*
 * Click handler for the first of three tabs on a TalkListFragment2. It shows the first content
 * layout and hides the other two. The selected label gets R.color.custom_color and the other two
 * get R.color.custom_color_singo. All six views are set on every click, so the result does not
 * depend on which tab showed before.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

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
        layoutFirst.setVisibility(View.VISIBLE);
        layoutSecond.setVisibility(View.GONE);
        layoutThird.setVisibility(View.GONE);
        // Colors are looked up on each click through the fragment's resources, which needs the
        // fragment attached to a context when clicked.
        int firstColor = fragment.getResources().getColor(R.color.custom_color);
        textFirst.setBackgroundColor(firstColor);
        int secondColor = fragment.getResources().getColor(R.color.custom_color_singo);
        textSecond.setBackgroundColor(secondColor);
        int thirdColor = fragment.getResources().getColor(R.color.custom_color_singo);
        textThird.setBackgroundColor(thirdColor);
    }
}
