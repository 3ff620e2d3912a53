package base;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.P1hoto2Manager;
import com.ellerex.chat.P1rofile2Ac;

/**
 * The profile photo's choice dialog: option 0 opens the album (result under request code 472),
 * option 1 puts back the default photo and clears the photo to send.
 */
public final class PhotoOptionListener implements DialogInterface.OnClickListener {
    public final P1rofile2Ac activity;

    public PhotoOptionListener(P1rofile2Ac activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.startActivityForResult(new Intent(activity, P1hoto2Manager.class), 472);
                break;
            case 1:
                activity.showDefaultPhoto();
                activity.photoUrl = "";
                activity.hasPhoto = false;
                dialog.dismiss();
                break;
        }
    }
}
