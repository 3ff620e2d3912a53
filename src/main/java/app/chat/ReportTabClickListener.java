/*
 * Click handler for the report tab. It hides the two other panels and shows the report panel. It
 * then recolours the three tab labels so the third takes custom_color and the first two take
 * custom_color_singo.
 */
package app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellerex.R;

public final class ReportTabClickListener implements View.OnClickListener {
    public final TalkThumbFragment fragment;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout reportLayout;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    /**
     * The argument order differs from the field order, with the fragment coming last. The fragment
     * supplies the resources for the colours at click time.
     */
    public ReportTabClickListener(LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout reportLayout, TextView firstText, TextView secondText, TextView thirdText, TalkThumbFragment fragment) {
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.reportLayout = reportLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final void onClick(View view) {
        // Visibility is changed before the colours are read, so the panels still switch even if
        // the colour lookup then throws.
        this.firstLayout.setVisibility(View.GONE);
        this.secondLayout.setVisibility(View.GONE);
        this.reportLayout.setVisibility(View.VISIBLE);
        // The colors are read through the fragment each time, so getResources() must be non-null, which means
        // the fragment must still be attached.
        this.firstText.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.secondText.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color_singo));
        this.thirdText.setBackgroundColor(this.fragment.getResources().getColor(R.color.custom_color));
    }
}
