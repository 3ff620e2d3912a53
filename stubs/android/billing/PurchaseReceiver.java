// Stand-in for Play Billing's purchase-broadcast receiver (Play Billing is not served here).
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** Turns the Play Store's PURCHASES_UPDATED broadcast into a call of the purchase listener. */
public final class PurchaseReceiver extends BroadcastReceiver {
    public static int state;
    public final BroadcastHelper helper;
    public final PurchaseUpdateListener listener;
    public boolean registered;

    public PurchaseReceiver(BroadcastHelper helper, PurchaseUpdateListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult(u_2.a("PurchaseReceiver", extras),
                u_2.c("PurchaseReceiver", extras));
        if (listener == null) {
            u_2.e("PurchaseReceiver", "no purchase listener");
            return;
        }
        listener.onPurchasesUpdated(result, purchases(extras));
    }

    /** The purchases in a Play Store reply, or null when it holds none. */
    public static List<Purchase> purchases(Bundle extras) {
        if (extras == null) {
            return null;
        }
        ArrayList<String> data = extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null && extras.getString("INAPP_PURCHASE_DATA") != null) {
            data = new ArrayList<>();
            data.add(extras.getString("INAPP_PURCHASE_DATA"));
            signatures = new ArrayList<>();
            signatures.add(extras.getString("INAPP_DATA_SIGNATURE"));
        }
        if (data == null) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            try {
                purchases.add(new Purchase(data.get(i), signatures != null && i < signatures.size() ? signatures.get(i) : ""));
            } catch (JSONException e) {
                u_2.e("PurchaseReceiver", "unreadable purchase: " + e);
            }
        }
        return purchases;
    }
}
