/*
 * Swaps the host's shared dialog content from the attach menu to the coin-chat layout. The dialog
 * is not dismissed, only its content changes. The layout's spinner is filled from the coin_chat
 * string array, and the same spinner is handed to the request button's listener.
 */
package common;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ellerex.R;
import com.ellerex.chat.C1hat2Ac;
import com.ellerex.chat.SpinnerSubmitClick;

/**
 * Attach menu, coin chat: the menu turns into the coin-chat request, a choice of coins per
 * message and a request button.
 */
public final class CoinMenuClick implements View.OnClickListener {
    public final C1hat2Ac host;

    public CoinMenuClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(View v) {
        LinearLayout content = (LinearLayout) View.inflate(host, R.layout.custom_dialog_coin, null);
        Spinner spinner = content.findViewById(R.id.spnCoin);
        ArrayAdapter<String> coins = new ArrayAdapter<>(host, android.R.layout.simple_spinner_item, host.getResources().getStringArray(R.array.coin_chat));
        coins.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(coins);
        Button request = content.findViewById(R.id.btnCoinSend);
        // The listener gets the Spinner itself, not its current value, so whichever coin is
        // selected when the button is tapped is what it sees.
        request.setOnClickListener(new SpinnerSubmitClick(host, spinner));
        // The dialog that showed the menu is reused: the menu views are replaced in place.
        host.dialog.setContentView(content);
    }
}
