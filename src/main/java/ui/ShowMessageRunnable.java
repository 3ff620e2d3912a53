/*
 * Runnable that shows the given text in a one-button alert, unless its activity is already
 * finishing.
 */
package ui;

import android.app.AlertDialog;

import com.ellerex.R;
import com.ellerex.chat.CoinBuyOne;
import app.chat.NoOpDialogListener;

/**
 * Shows a billing message in a dialog on the UI thread.
 */
public final class ShowMessageRunnable implements Runnable {
    public final CoinBuyOne activity;
    public final String message;

    public ShowMessageRunnable(CoinBuyOne activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // A dialog shown on a finishing activity can fail with a bad window token, so the message
        // is dropped instead.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage(message)
                .setPositiveButton(R.string.confirm, new NoOpDialogListener()).show();
    }
}
