/*
 * Cancel button of the normal talk delete prompt; closes it without deleting.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CancelClickB implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
