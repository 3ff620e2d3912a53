// Stand-in for Play Billing's PurchasesUpdatedListener (Play Billing is not served here).
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(c_2 result, List<Purchase> purchases);
}
