package common;

import android.view.View;

import com.ellerex.chat.C1hat2Ac;

/** Attach menu, gift: opens the gift dialog in place of the menu. */
public final class GiftMenuClick implements View.OnClickListener {
    public final C1hat2Ac host;

    public GiftMenuClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(View v) {
        // The host builds the gift dialog; this handler only forwards the tap.
        host.showGiftDialog();
    }
}
