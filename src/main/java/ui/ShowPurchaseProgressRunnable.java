package ui;

import android.app.ProgressDialog;

import com.ellerex.R;
import com.ellerex.chat.CoinBuyOne;

/**
 * Shows the progress dialog of a store call; the store's answers dismiss it through
 * dismissQueryDialog().
 */
public final class ShowPurchaseProgressRunnable implements Runnable {
    public final CoinBuyOne context;
    public final CoinBuyOne activity;

    public ShowPurchaseProgressRunnable(CoinBuyOne context, CoinBuyOne activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.queryDialog != null) {
            // Only one progress dialog at a time: an old one is closed before it is replaced.
            activity.queryDialog.dismiss();
        }
        // Not cancelable, so back cannot close it; only dismissQueryDialog() does.
        activity.queryDialog = ProgressDialog.show(context, "", context.getString(R.string.pay_ing), false, false);
    }
}
