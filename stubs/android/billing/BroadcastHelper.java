// Stand-in for Play Billing's broadcast manager (Play Billing is not served here): holds the receiver
// of the Play Store's purchase broadcasts.
package billing;

import android.content.Context;

public final class BroadcastHelper {
    public final Object context;
    public final Object receiver;

    public BroadcastHelper(Context context, PurchaseUpdateListener listener) {
        this.context = context;
        this.receiver = new PurchaseReceiver(this, listener);
    }

    public void unregister() {
        PurchaseReceiver purchaseReceiver = (PurchaseReceiver) receiver;
        if (purchaseReceiver.registered) {
            ((Context) context).unregisterReceiver(purchaseReceiver);
            purchaseReceiver.registered = false;
        }
    }
}
