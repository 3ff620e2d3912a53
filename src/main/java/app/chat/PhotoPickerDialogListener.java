/*
 * Handles the choice made in a TalkWriteFragment photo dialog. Item 0 opens P1hoto2Manager for a
 * result with request code 5589. Item 1 puts back the default photo, clears photoPath and
 * hasPhoto, and dismisses the dialog. Any other index does nothing.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.P1hoto2Manager;

public final class PhotoPickerDialogListener
  implements DialogInterface.OnClickListener
{

  public PhotoPickerDialogListener(TalkWriteFragment fragment)
  {
    targetFragment = fragment;
  }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                targetFragment.startActivityForResult(new Intent(TalkWriteFragment.activity, P1hoto2Manager.class), 5589);
                break;
            case 1:
                TalkWriteFragment.loadDefaultPhoto(targetFragment);
                targetFragment.photoPath = "";
                targetFragment.hasPhoto = false;
                dialog.dismiss();
        }
    }

  public final TalkWriteFragment targetFragment;
}
