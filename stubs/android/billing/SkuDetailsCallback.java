// Stand-in for Play Billing's SkuDetailsResponseListener (Play Billing is not served here).
package billing;

import com.android.billingclient.api.c_2;

import java.util.ArrayList;

public interface SkuDetailsCallback {
    void onSkuDetails(c_2 result, ArrayList skuDetails);
}
