// Stand-in for the One Store IAP SDK's purchase query (the One Store SDK is not served here).
package billing;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** Asks the bound service for the unconsumed purchases; answers the client's query callback on the handler. */
public final class QueryTask implements Runnable {
    public final PurchaseClient client;
    public final Handler handler;

    public QueryTask(PurchaseClient client, Handler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void run() {
        final PurchaseClient.QueryCallback callback = client.queryCallback;
        BillingResult result;
        final List<Purchase> purchases = new ArrayList<>();
        try {
            Bundle reply = client.service.queryPurchases(client.context.getPackageName(), "inapp");
            result = BillingResult.fromCode(reply.getInt("responseCode", BillingResult.RESULT_ERROR.code));
            ArrayList<String> data = reply.getStringArrayList("purchaseDataList");
            ArrayList<String> signatures = reply.getStringArrayList("purchaseSignatureList");
            for (int i = 0; data != null && i < data.size(); i++) {
                purchases.add(PurchaseData.parse(data.get(i), signatures.get(i)));
            }
        } catch (Exception e) {
            result = null;
        }
        final BillingResult finalResult = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finalResult == BillingResult.RESULT_OK) {
                    callback.e(purchases);
                } else {
                    BillingResult.reportFailure(finalResult, callback);
                }
            }
        });
    }
}
