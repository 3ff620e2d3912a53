package base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ellerex.chat.P1hoto2Manager;

import app.chat.util.ImagePicker;

/**
 * The album's "choose a picture" dialog: option 0 picks from the gallery, option 1 takes a photo
 * into the temp image file. Both come back under request code 14, where ImagePicker reads them.
 */
public final class PhotoSourceListener implements DialogInterface.OnClickListener {
    public final P1hoto2Manager manager;

    public PhotoSourceListener(P1hoto2Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (which == 0) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(manager, "com.ellerex.fileprovider",
                    ImagePicker.getTempImageFile(manager)));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        manager.startActivityForResult(intent, 14);
    }
}
