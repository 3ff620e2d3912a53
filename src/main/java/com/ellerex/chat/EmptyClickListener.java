/*
 * A dialog button listener whose click handler does nothing.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int id) {
    }
}
