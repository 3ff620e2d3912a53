// Stand-in for Play Billing's internal log entry (Play Billing is not served here).
package com.google.android.gms.internal.play_billing;

/** One billing log entry: why, during which operation, and with what response code. */
public final class e3_2 {
    public final int reason;
    public final int operation;
    public final int responseCode;

    public e3_2(int reason, int operation, int responseCode) {
        this.reason = reason;
        this.operation = operation;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "reason " + reason + ", operation " + operation + ", response " + responseCode;
    }
}
