/*
 * Wraps one call to the billing client's bound service so it can run on an executor. call() sends
 * the stored API version, the app's own package name, the SKU, the product type and the extras
 * bundle, and returns the service's answer unchanged.
 */
package app.billing.task;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable {
   public final BillingClientImpl billingClient;
   public final int apiVersion;
   public final String sku;
   public final String type;
   public final Bundle extras;

   public BuyIntentCallable(BillingClientImpl billingClient, int apiVersion, String sku, String type, b_2 params, Bundle extras) {
      this.billingClient = billingClient;
      this.apiVersion = apiVersion;
      this.sku = sku;
      this.type = type;
      this.extras = extras;
   }

   @Override
   public final Object call() throws RemoteException {
      return this.billingClient.h.d(this.apiVersion, this.billingClient.f.getPackageName(), this.sku, this.type, this.extras);
   }
}
