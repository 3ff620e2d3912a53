package common;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ellerex.chat.C1hat2Ac;

import app.chat.util.ImagePicker;

/**
 * Attach menu, camera: the picture is taken into the picker's temp file, which the chat reads as
 * its photo result (58944).
 */
public final class CameraClick implements View.OnClickListener {
    public final C1hat2Ac host;

    public CameraClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(View v) {
        host.dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the app's declared FileProvider; the camera writes the full
        // picture to this URI, allowed by the grant flag.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(host, "com.ellerex.fileprovider", ImagePicker.getTempImageFile(host)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Same request code as the gallery, so both answers reach one result branch.
        host.startActivityForResult(intent, 58944);
    }
}
