package common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ellerex.chat.C1hat2Ac;

/** A tap on the gift amount field brings up the keyboard for it. */
public final class GiftFieldClick implements View.OnClickListener {
    public final C1hat2Ac host;

    public GiftFieldClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(View v) {
        // Focus comes first, because the input method shows the keyboard only for the focused
        // view.
        v.requestFocus();
        ((InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
    }
}
