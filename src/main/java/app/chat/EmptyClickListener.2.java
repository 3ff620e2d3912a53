package app.chat;

import android.view.View;

/**
 * Does nothing on purpose, replacing a recycled row's photo click.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
