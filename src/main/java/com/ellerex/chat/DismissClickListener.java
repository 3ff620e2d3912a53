/*
 * Does nothing on a dialog button click; AlertDialog closes itself anyway.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
