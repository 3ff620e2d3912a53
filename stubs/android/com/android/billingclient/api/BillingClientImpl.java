// Stand-in for Play Billing's BillingClientImpl (Play Billing is not served here). The shop's own code
// connects it to the Play Store's billing service; where there is no Play Store nothing binds, so it never
// becomes ready and no purchase can be made.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.billing.task.DispatchRunnable;
import app.billing.task.MultiTaskRunnable;
import billing.BroadcastHelper;
import billing.PurchaseReceiver;
import billing.PurchaseUpdateListener;
import billing.PurchasesCallback;
import billing.ServiceConnectionListener;
import logging.BillingLogger;

import com.google.android.gms.internal.play_billing.h2_2;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int b;
    public final String c = "5.2.1";
    public final Handler d = new Handler(Looper.getMainLooper());
    public final BroadcastHelper e;
    public final Context f;
    public final BillingLogger g = new BillingLogger();
    public volatile h2_2 h;
    public ServiceConnectionListener i;
    /** Feature flags learned from the service; none are claimed here. */
    public boolean j, l, m, o, p, q, r, t;
    public ExecutorService u;

    public BillingClientImpl(Context context, PurchaseUpdateListener listener) {
        f = context.getApplicationContext();
        e = new BroadcastHelper(f, listener);
    }

    /** isReady */
    public boolean q() {
        return b == 2 && h != null && i != null;
    }

    /** queryPurchases("inapp"): the purchases not yet consumed, given to the callback on the UI thread. */
    public void r(final PurchasesCallback callback) {
        if (!q()) {
            callback.onPurchases(com.google.android.gms.internal.play_billing.b_2.f);
            return;
        }
        Future future = v(new Callable() {
            @Override
            public Object call() throws Exception {
                // One page only: no continuation token is sent or followed, unlike Play Billing.
                Bundle reply = h.p(3, f.getPackageName(), "inapp", null);
                List found = u_2.a("BillingClient", reply) == 0 ? PurchaseReceiver.purchases(reply) : null;
                final List purchases = found != null ? found : new ArrayList();
                d.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPurchases(purchases);
                    }
                });
                return null;
            }
        }, 30000L, new DispatchRunnable(this, callback, 1), d);
        if (future == null) {
            callback.onPurchases(com.google.android.gms.internal.play_billing.b_2.f);
        }
    }

    public Handler s() {
        return d;
    }

    /** The result to report when a call could not be scheduled. */
    public c_2 t() {
        return b == 0 || b == 3 ? d_2.i : d_2.j;
    }

    /** Runs the call in the background, cancelling it after the timeout; null when it cannot be scheduled. */
    public Future v(Callable callable, long timeoutMs, Runnable onTimeout, Handler handler) {
        try {
            if (u == null) {
                u = Executors.newFixedThreadPool(2);
            }
            Future future = u.submit(callable);
            handler.postDelayed(new MultiTaskRunnable(0, future, onTimeout), (long) (timeoutMs * 0.95d));
            return future;
        } catch (Exception ex) {
            u_2.f("BillingClient", "could not schedule the call", ex);
            return null;
        }
    }
}
