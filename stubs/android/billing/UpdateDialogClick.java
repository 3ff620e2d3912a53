// Stand-in for the One Store IAP SDK's install/update prompt action (the One Store SDK is not served here).
package billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Opens the store page of the One Store service app. */
public final class UpdateDialogClick implements DialogInterface.OnClickListener {
    public final Activity activity;

    public UpdateDialogClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/OA00018282")));
        } catch (ActivityNotFoundException e) {
            // no store app to open
        }
    }
}
