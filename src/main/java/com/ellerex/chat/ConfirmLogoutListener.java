/*
 * Positive-button handler of the logout confirmation dialog: it reaches the ConfigActivity held by
 * its LogoutClickListener and starts a ProfileOutTask there.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    public final LogoutClickListener logoutListener;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.logoutListener.config.new ProfileOutTask().execute();
    }

    public ConfirmLogoutListener(LogoutClickListener logoutListener) {
        this.logoutListener = logoutListener;
    }
}
