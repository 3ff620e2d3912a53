package common;

import android.view.View;

import com.ellerex.chat.C1hat2Ac;

/** Cancel on the gift dialog: closes it. */
public final class CancelGiftClick implements View.OnClickListener {
    public final C1hat2Ac host;

    public CancelGiftClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(View v) {
        // Closes the shared host dialog, whatever it currently shows.
        host.dialog.dismiss();
    }
}
