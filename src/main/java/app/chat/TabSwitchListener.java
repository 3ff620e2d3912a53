/*
 * Click handler for the third of three tabs on a TalkThumbFragment. It hides the first two content
 * layouts and shows the third. The selected label gets R.color.custom_color and the other two get
 * R.color.custom_color_singo. All six views are set on every click, so the result does not depend
 * on which tab showed before.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class TabSwitchListener implements View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final LinearLayout layoutFirst;
    public final LinearLayout layoutSecond;
    public final LinearLayout layoutThird;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;

    public TabSwitchListener(LinearLayout layoutFirst, LinearLayout layoutSecond, LinearLayout layoutThird, TextView textFirst, TextView textSecond, TextView textThird, TalkThumbFragment fragment) {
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
        layoutFirst.setVisibility(View.GONE);
        layoutSecond.setVisibility(View.GONE);
        layoutThird.setVisibility(View.VISIBLE);
        // Colors are looked up on each click through the fragment's resources, which needs the
        // fragment attached to a context when clicked.
        int firstColor = fragment.getResources().getColor(R.color.custom_color_singo);
        textFirst.setBackgroundColor(firstColor);
        int secondColor = fragment.getResources().getColor(R.color.custom_color_singo);
        textSecond.setBackgroundColor(secondColor);
        int thirdColor = fragment.getResources().getColor(R.color.custom_color);
        textThird.setBackgroundColor(thirdColor);
    }
}
