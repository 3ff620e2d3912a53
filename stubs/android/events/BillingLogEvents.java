// Stand-in for Play Billing's internal log-event factory (Play Billing is not served here); the same as
// BillingEvents.
package events;

import com.android.billingclient.api.c_2;
import com.google.android.gms.internal.play_billing.e3_2;

public final class BillingLogEvents {
    private BillingLogEvents() {
    }

    public static e3_2 create(int reason, int operation, c_2 result) {
        return BillingEvents.failure(reason, operation, result);
    }
}
