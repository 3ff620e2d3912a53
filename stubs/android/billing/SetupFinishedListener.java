// Stand-in for Play Billing's BillingClientStateListener (Play Billing is not served here).
package billing;

import com.android.billingclient.api.c_2;

/**
 * Lacks onBillingServiceDisconnected.
 */
public interface SetupFinishedListener {
    void onSetupFinished(c_2 result);
}
