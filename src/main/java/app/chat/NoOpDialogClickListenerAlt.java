/*
 * Dialog click handler whose onClick ignores both the dialog and the choice.
 */
package app.chat;

import android.content.DialogInterface;

public final class NoOpDialogClickListenerAlt
  implements DialogInterface.OnClickListener
{

  public void onClick(DialogInterface dialog, int which)
  {
  }

}
