/*
 * Confirm button of the over-150-character warning; it does nothing further.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class LengthWarningClick implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
