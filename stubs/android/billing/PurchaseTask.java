// Stand-in for the One Store IAP SDK's purchase launch (the One Store SDK is not served here).
package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/** Opens the store's payment screen for the product; its answer comes back to the activity as request 2021. */
public final class PurchaseTask implements Runnable {
    public final PurchaseClient client;
    public final Activity activity;
    public final String productId;
    public final String type;
    public final String payload;
    public final PurchaseClient.PurchaseCallback callback;
    public final Handler handler;

    public PurchaseTask(PurchaseClient client, Activity activity, String productId, String type, String payload,
                        PurchaseClient.PurchaseCallback callback, Handler handler) {
        this.client = client;
        this.activity = activity;
        this.productId = productId;
        this.type = type;
        this.payload = payload;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        client.purchaseCallback = callback;
        BillingResult result;
        Intent screen = null;
        try {
            Bundle reply = client.service.getPurchaseIntent(client.context.getPackageName(), productId, type, payload);
            result = BillingResult.fromCode(reply.getInt("responseCode", BillingResult.RESULT_ERROR.code));
            screen = reply.getParcelable("purchaseIntent");
        } catch (Exception e) {
            result = null;
        }
        final BillingResult finalResult = result;
        final Intent finalScreen = screen;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finalResult == BillingResult.RESULT_OK && finalScreen != null) {
                    // The request code is fixed at 2021 in this stub, whereas the One Store SDK's
                    // purchase call takes its request code from the caller.
                    activity.startActivityForResult(finalScreen, 2021);
                } else {
                    BillingResult.reportFailure(finalResult, callback);
                }
            }
        });
    }
}
