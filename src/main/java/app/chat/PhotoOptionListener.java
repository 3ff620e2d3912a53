/*
 * Dialog item handler bound to one photo slot, 1 to 5, of an ImagePickerFragment; the slot given
 * at construction picks which clearPhoto method runs and which name and flag fields a clear
 * resets.
 */
package app.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellerex.chat.P1hoto2Manager;

public final class PhotoOptionListener implements DialogInterface.OnClickListener {
    public final ImagePickerFragment fragment;
    public final int slot;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Option 0 picks a new photo for the slot, option 1 clears it
        if (which == 0) {
            // The slot is passed as the request code, for example 3 for slot 3, so the activity
            // result comes back tagged with it; this branch does not dismiss the dialog itself.
            this.fragment.startActivityForResult(new Intent(ImagePickerFragment.appContext, P1hoto2Manager.class), slot);
        } else if (which == 1) {
            // Each clear sets the name to empty and the flag to false, keeping the two in step; a
            // slot outside 1 to 5 changes nothing but still dismisses, and other item indexes do
            // nothing.
            if (slot == 1) {
                ImagePickerFragment.clearPhoto1(this.fragment);
                this.fragment.photoName1 = "";
                this.fragment.hasPhoto1 = false;
            } else if (slot == 2) {
                ImagePickerFragment.clearPhoto2(this.fragment);
                this.fragment.photoName2 = "";
                this.fragment.hasPhoto2 = false;
            } else if (slot == 3) {
                ImagePickerFragment.clearPhoto3(this.fragment);
                this.fragment.photoName3 = "";
                this.fragment.hasPhoto3 = false;
            } else if (slot == 4) {
                ImagePickerFragment.clearPhoto4(this.fragment);
                this.fragment.photoName4 = "";
                this.fragment.hasPhoto4 = false;
            } else if (slot == 5) {
                ImagePickerFragment.clearPhoto5(this.fragment);
                this.fragment.photoName5 = "";
                this.fragment.hasPhoto5 = false;
            }
            dialog.dismiss();
        }
    }

    public PhotoOptionListener(ImagePickerFragment fragment, int slot) {
        this.fragment = fragment;
        this.slot = slot;
    }
}
