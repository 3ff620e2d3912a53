/*
 * Empty button handler: a click only lets the AlertDialog close itself, with nothing else done.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

/**
 * Cancel click listener
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
