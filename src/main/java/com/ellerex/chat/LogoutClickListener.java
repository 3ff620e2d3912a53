/*
 * Handles the logout button by building a confirmation dialog on ConfigActivity.instance; confirm
 * passes this listener to ConfirmLogoutListener, which uses its config field to start
 * ProfileOutTask, while cancel uses a listener that does nothing.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.view.View;

import com.ellerex.R;

public final class LogoutClickListener implements View.OnClickListener {
    public final ConfigActivity config;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConfigActivity.instance);
        builder.setTitle(R.string.user_out_ok);
        builder.setMessage(R.string.user_out_word);
        builder.setPositiveButton(R.string.confirm, new ConfirmLogoutListener(this)).setNegativeButton(R.string.cancel, new CancelLogoutListener());
        builder.show();
    }

    public LogoutClickListener(ConfigActivity config) {
        this.config = config;
    }
}
