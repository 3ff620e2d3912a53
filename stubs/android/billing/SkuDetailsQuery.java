// Stand-in for Play Billing's product-details query (Play Billing is not served here).
package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Asks the bound billing service for the products' details and hands them to the callback on the UI thread. */
public final class SkuDetailsQuery implements Callable {
    public final BillingClientImpl client;
    public final String type;
    public final List<String> skus;
    public final SkuDetailsCallback callback;

    public SkuDetailsQuery(BillingClientImpl client, String type, List<String> skus, SkuDetailsCallback callback) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.callback = callback;
    }

    @Override
    public Object call() {
        c_2 result;
        ArrayList<SkuDetails> details = null;
        try {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            // All ids go in one request in this stub, whereas Play Billing splits the list into
            // requests of at most 20 ids and merges the details.
            Bundle reply = client.h.k(3, client.f.getPackageName(), type, query);
            int code = u_2.a("BillingClient", reply);
            if (code != 0) {
                result = new BillingResult(code, u_2.c("BillingClient", reply));
            } else {
                details = new ArrayList<>();
                ArrayList<String> list = reply.getStringArrayList("DETAILS_LIST");
                if (list != null) {
                    for (String json : list) {
                        details.add(new SkuDetails(json));
                    }
                }
                result = d_2.h;
            }
        } catch (Exception e) {
            u_2.f("BillingClient", "product query failed", e);
            result = d_2.i;
            details = null;
        }
        final c_2 finalResult = result;
        final ArrayList<SkuDetails> finalDetails = details;
        client.d.post(new Runnable() {
            @Override
            public void run() {
                callback.onSkuDetails(finalResult, finalDetails);
            }
        });
        return null;
    }
}
