/*
 * A dialog listener whose onClick does nothing; onBackPressed uses it so that the continue-billing
 * button only closes the dialog.
 */
package com.ellerex.chat;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
