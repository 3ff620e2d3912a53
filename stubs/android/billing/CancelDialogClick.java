// Stand-in for the One Store IAP SDK's prompt cancel action (the One Store SDK is not served here).
package billing;

import android.content.DialogInterface;

public final class CancelDialogClick implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
