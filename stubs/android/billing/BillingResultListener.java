// Stand-in for Play Billing's ConsumeResponseListener (Play Billing is not served here); callers name
// its one method onResult, onConsumed and onConsumeResponse.
package billing;

import com.android.billingclient.api.c_2;

public interface BillingResultListener {
    /**
     * No purchase-token argument.
     */
    void onResult(c_2 result);

    default void onConsumed(c_2 result) {
        onResult(result);
    }

    default void onConsumeResponse(c_2 result) {
        onResult(result);
    }
}
