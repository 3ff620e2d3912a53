/*
 * Dialog click listener whose onClick body is empty, ignoring every click.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoopDialogListener3 implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
