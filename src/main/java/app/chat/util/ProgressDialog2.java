package app.chat.util;

import android.app.Dialog;
import android.content.Context;

import com.ellerex.R;

public final class ProgressDialog2 extends Dialog {
    /**
     * Uses a custom style, so appearance is set by the theme, not in code.
     */
    public ProgressDialog2(Context context) {
        super(context, R.style.jb_progress_dialog_style);
    }

    /**
     * The dialog can be cancelled by back press, and nothing runs on cancel. The caller owns
     * dismissal through the returned instance.
     */
    public static ProgressDialog2 show(Context context) {
        ProgressDialog2 progressDialog = new ProgressDialog2(context);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(null);
        progressDialog.setContentView(R.layout.jb_progress_dialog);
        progressDialog.show();
        return progressDialog;
    }
}
