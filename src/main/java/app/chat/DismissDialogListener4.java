/*
 * Closes TalkThumbFragment's singoDialog on click. It reads the field at click time, and the null
 * check makes a click before any dialog exists do nothing.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener4 implements View.OnClickListener {
    public final TalkThumbFragment owner;

    @Override
    public final void onClick(View view) {
        Dialog dialog = owner.singoDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DismissDialogListener4(TalkThumbFragment owner) {
        this.owner = owner;
    }
}
