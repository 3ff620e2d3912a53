package app.chat;

import android.view.View;

/**
 * Used to replace any listener left on a reused view, so that clicks do nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
