/*
 * Click handler that shows a cancelable chooser built from the free_point3 and free_point4
 * strings, using the static PointFragment.hostActivity as the dialog context.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ellerex.R;

// Shows a two-item chooser (free_point3 / free_point4).
public final class FreePointDialogClickListener implements View.OnClickListener {
    public final PointFragment fragment;

    @Override
    public void onClick(View v) {
        // The order of the array fixes the index passed as which: 0 for free_point3 and 1 for
        // free_point4.
        String option1 = this.fragment.getString(R.string.free_point3);
        String option2 = this.fragment.getString(R.string.free_point4);
        // The strings come from the fragment but the dialog takes hostActivity, so that static
        // field must hold a live activity when the view is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(PointFragment.hostActivity)
                .setCancelable(true)
                .setItems(new String[]{option1, option2}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Neither option currently triggers any action.
                        if (which == 0) {
                        } else if (which == 1) {
                        }
                    }
                });
        builder.show();
    }

    public FreePointDialogClickListener(PointFragment fragment) {
        this.fragment = fragment;
    }
}
