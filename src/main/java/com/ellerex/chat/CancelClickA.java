/*
 * Cancel button of the coin talk delete prompt; closes it without deleting.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CancelClickA implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
