/*
 * Click handler that dismisses the fragment's singoDialog when one is set; when the field is null,
 * the click does nothing.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener8 implements View.OnClickListener {
    public final TalkThumbFragment fragment;

    public DismissDialogListener8(TalkThumbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = fragment.singoDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
