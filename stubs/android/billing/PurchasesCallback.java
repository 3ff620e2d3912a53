// Stand-in for Play Billing's PurchasesResponseListener (Play Billing is not served here).
package billing;

import java.util.List;

public interface PurchasesCallback {
    /**
     * No BillingResult argument.
     */
    void onPurchases(List purchases);
}
