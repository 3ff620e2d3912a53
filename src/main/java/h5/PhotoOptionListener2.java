package h5;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.P1hoto2Manager;
import com.ellerex.chat.T1alk2Write;

/**
 * The photo options of the single talk writer: option 0 opens the album (request 5589), option 1
 * puts back the default photo and clears the stored path.
 */
public final class PhotoOptionListener2 implements DialogInterface.OnClickListener {
    public final T1alk2Write activity;

    public PhotoOptionListener2(T1alk2Write activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The album's answer arrives as request 5589 in the writer's onActivityResult.
                activity.startActivityForResult(new Intent(activity, P1hoto2Manager.class), 5589);
                break;
            case 1:
                T1alk2Write.showDefaultPhoto(activity);
                // Path and flag are cleared together, so once the default photo shows, the writer
                // holds no photo. Other options do nothing.
                activity.photoPath = "";
                activity.hasPhoto = false;
                dialog.dismiss();
        }
    }
}
