// Stand-in for Play Billing's internal event logger (Play Billing is not served here): writes to the log.
package logging;

import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.u_2;

public final class BillingLogger {
    public void logFailure(e3_2 entry) {
        u_2.d("BillingLogger", "failure: " + entry);
    }

    public void logEvent(e3_2 entry) {
        u_2.d("BillingLogger", "event: " + entry);
    }

    public void log(e3_2 entry) {
        logFailure(entry);
    }
}
