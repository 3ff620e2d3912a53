/*
 * Click listener whose onClick does nothing, so a tapped view stays inert.
 */
package app.chat;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

    }
}
