// Stand-in for Play Billing's internal log-event factory (Play Billing is not served here).
package events;

import com.android.billingclient.api.c_2;
import com.google.android.gms.internal.play_billing.e3_2;

public final class BillingEvents {
    private BillingEvents() {
    }

    public static e3_2 failure(int reason, int operation, c_2 result) {
        return new e3_2(reason, operation, result.a);
    }

    public static e3_2 buildFailure(int reason, int operation, c_2 result) {
        return failure(reason, operation, result);
    }

    public static e3_2 event(int operation) {
        return new e3_2(0, operation, 0);
    }
}
