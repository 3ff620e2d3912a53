package ui;

import com.ellerex.chat.CoinBuyOne;

/**
 * Shows the One Store sign-in prompt on the UI thread.
 */
public final class ShowLoginFlowRunnable implements Runnable {
    public final CoinBuyOne activity;
    public final LoginFlowDialog dialog;

    public ShowLoginFlowRunnable(CoinBuyOne activity, LoginFlowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Runs later, when the screen may already be closing; a dialog then has no valid window.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
