/*
 * Reports a consume request that was not carried out. It records a failure event built from the
 * shared result d_2.j and passes that same result to the consume listener, without calling the
 * billing service.
 */
package app.billing.task;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.d_2;
import com.ellerex.chat.BillingResultHandler;

import billing.BillingResultListener;
import common.ConsumeRequest;
import events.BillingEvents;
import logging.BillingLogger;

public final class ErrorNotifyRunnable implements Runnable {
   public final BillingClientImpl billingClient;
   public final BillingResultListener listener;
   public final ConsumeRequest consumeRequest;

   public ErrorNotifyRunnable(BillingClientImpl billingClient, ConsumeRequest consumeRequest, BillingResultHandler listener) {
      this.billingClient = billingClient;
      this.listener = listener;
      this.consumeRequest = consumeRequest;
   }

   @Override
   public final void run() {
      // The event is logged before the listener call, so it is recorded even if the listener
      // throws.
      BillingLogger logger = this.billingClient.g;
      BillingResult result = d_2.j;
      logger.log(BillingEvents.buildFailure(24, 4, result));
      String purchaseToken = this.consumeRequest.purchaseToken;
      ((BillingResultHandler) this.listener).onConsumeResponse(result);
   }
}
