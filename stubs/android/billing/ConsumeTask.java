// Stand-in for the One Store IAP SDK's consume call (the One Store SDK is not served here).
package billing;

import android.os.Handler;

/** Consumes a purchase at the bound service; answers the callback on the handler. */
public final class ConsumeTask implements Runnable {
    public final PurchaseClient client;
    public final Purchase purchase;
    public final Handler handler;
    public final PurchaseClient.ConsumeCallback callback;

    public ConsumeTask(PurchaseClient client, Purchase purchase, Handler handler, PurchaseClient.ConsumeCallback callback) {
        this.client = client;
        this.purchase = purchase;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        BillingResult result;
        try {
            result = BillingResult.fromCode(client.service.consumePurchase(client.context.getPackageName(), purchase.signedData)
                    .getInt("responseCode", BillingResult.RESULT_ERROR.code));
        } catch (Exception e) {
            result = null;
        }
        final BillingResult finalResult = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finalResult == BillingResult.RESULT_OK) {
                    callback.e(purchase);
                } else {
                    BillingResult.reportFailure(finalResult, callback);
                }
            }
        });
    }
}
