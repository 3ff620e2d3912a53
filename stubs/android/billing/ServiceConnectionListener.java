// Stand-in for Play Billing's service connection (Play Billing is not served here): when the Play Store's
// billing service binds, the client becomes ready and the setup listener hears the result.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.h2_2;
import com.google.android.gms.internal.play_billing.u_2;

public final class ServiceConnectionListener implements ServiceConnection {
    public final Object lock = new Object();
    public final BillingClientImpl client;
    public SetupFinishedListener listener;
    public boolean finished;

    public ServiceConnectionListener(BillingClientImpl client, SetupFinishedListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        u_2.d("BillingClient", "bound");
        h2_2 service = h2_2.from(binder);
        c_2 result;
        if (service == null) {
            client.b = 0;
            result = d_2.b;
        } else {
            client.h = service;
            client.b = 2;
            result = d_2.h;
        }
        notifyListener(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Nothing tells the setup listener of the disconnect in this stub, unlike Play Billing,
        // which calls its onBillingServiceDisconnected.
        u_2.e("BillingClient", "unbound");
        client.h = null;
        client.b = 0;
    }

    private void notifyListener(c_2 result) {
        synchronized (lock) {
            if (!finished && listener != null) {
                listener.onSetupFinished(result);
            }
        }
    }
}
