// Stand-in for the One Store IAP SDK's install check (the One Store SDK is not served here).
package billing;

import android.content.Context;
import android.content.Intent;

public final class BillingUtil {
    private BillingUtil() {
    }

    /** 1 when the One Store service is installed, 2 when it is not (3 would ask for an update). */
    public static int checkBillingSupported(Context context) {
        return context.getPackageManager().queryIntentServices(new Intent(IapService.ACTION), 0).isEmpty() ? 2 : 1;
    }
}
