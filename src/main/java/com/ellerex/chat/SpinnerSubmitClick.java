/*
 * Sends a coin request for the package chosen in the spinner to the chat partner through
 * CoinRequestTask.
 */
package com.ellerex.chat;

import android.view.View;
import android.widget.Spinner;

public final class SpinnerSubmitClick implements View.OnClickListener {
    public final C1hat2Ac host;
    public final Spinner spinner;

    public SpinnerSubmitClick(C1hat2Ac host, Spinner spinner) {
        this.host = host; this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns a missing selection into the text "null" instead of throwing.
        String coinPackage = String.valueOf(spinner.getSelectedItem());
        host.animateLast = true;
        // The partner id comes from host.info's gcm_fuser_sno.
        host.new CoinRequestTask().execute(host.info.getString("gcm_fuser_sno"), coinPackage);
    }
}
