/*
 * Builds a two-button alert on the CoinBuyOne activity. Confirm starts the store's LOGIN action
 * for result 1021, and cancel gets a NoOpDialogListener. The result code goes back to CoinBuyOne,
 * which started the activity.
 */
package ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.R;
import com.ellerex.chat.CoinBuyOne;
import app.chat.NoOpDialogListener;

import billing.IapService;

/**
 * Asks the user to sign in to One Store; the store's sign-in screen answers as request 1021.
 */
public final class LoginFlowDialog {
    public final CoinBuyOne activity;

    public LoginFlowDialog(CoinBuyOne activity) {
        this.activity = activity;
    }

    /**
     * Builds a new dialog on each call, so two calls show two prompts; ShowLoginFlowRunnable skips
     * the call once the activity is finishing.
     */
    public void show() {
        new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage("원스토어 로그인이 필요합니다.")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent login = new Intent(IapService.ACTION + ".LOGIN");
                        // If no installed app handles the action, startActivityForResult would
                        // throw ActivityNotFoundException; here the tap just closes the dialog and
                        // nothing starts.
                        if (login.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivityForResult(login, 1021);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new NoOpDialogListener()).show();
    }
}
