/*
 * List-item click handler with an empty body; choosing an item changes nothing.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class EmptyItemClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
