package common;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ellerex.chat.C1hat2Ac;

/** Attach menu, gallery: picks a picture, which comes back to the chat as its photo result (58944). */
public final class GalleryClick implements View.OnClickListener {
    public final C1hat2Ac host;

    public GalleryClick(C1hat2Ac host) { this.host = host; }

    @Override
    public void onClick(View v) {
        // The menu is closed first so it is not left open behind the picker.
        host.dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Shares request code 58944 with CameraClick, so both answers reach the same result
        // branch.
        host.startActivityForResult(intent, 58944);
    }
}
