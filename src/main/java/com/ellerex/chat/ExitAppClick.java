/*
 * Dialog button that finishes the config activity held by ProfileOutTask, then calls the static
 * M1ainActivity.finishActivity so both screens close.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

import com.ellerex.M1ainActivity;

public final class ExitAppClick implements DialogInterface.OnClickListener {
    public final ConfigActivity.ProfileOutTask holder;

    public ExitAppClick(ConfigActivity.ProfileOutTask holder) { this.holder = holder; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.config.finish();
        M1ainActivity.finishActivity();
    }
}
