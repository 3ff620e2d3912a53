/*
 * Wraps one purchase query for an executor. call() asks the client's bound service using the app's
 * package name, the product type and a token, returns the answer unchanged, and lets a
 * RemoteException propagate to the caller.
 */
package app.billing.task;

import android.os.RemoteException;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public final class PurchaseQueryCallable implements Callable {
   public final BillingClientImpl billingClient;
   public final String type;
   public final String token;

   public PurchaseQueryCallable(BillingClientImpl billingClient, String type, String token) {
      this.billingClient = billingClient;
      this.type = type;
      this.token = token;
   }

   @Override
   public final Object call() throws RemoteException {
      return this.billingClient.h.x(this.billingClient.f.getPackageName(), this.type, this.token);
   }
}
