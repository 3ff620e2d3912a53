// Stand-in for the One Store IAP SDK's service connection (the One Store SDK is not served here).
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BillingServiceConnection implements ServiceConnection {
    public final PurchaseClient client;
    public final PurchaseClient.ServiceBindCallback callback;

    public BillingServiceConnection(PurchaseClient client, PurchaseClient.ServiceBindCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.service = IapService.from(binder);
        if (client.service == null) {
            callback.c();
        } else {
            callback.a();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        callback.c();
    }
}
