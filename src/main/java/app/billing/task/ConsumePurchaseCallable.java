/*
 * Consumes one purchase on a background thread and reports the outcome to a listener. call() picks
 * a bundle-based or a plain service call by the client's m flag and wraps the response code and
 * text in a BillingResult. Non-zero codes are also logged as failure events, and the result then
 * goes to the listener. An exception instead sends the fixed result d_2.i. The method returns null
 * in every case, so callers learn the outcome only through the listener.
 */
package app.billing.task;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.h2_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.ellerex.chat.BillingResultHandler;

import java.util.concurrent.Callable;

import billing.BillingResultListener;
import common.ConsumeRequest;
import events.BillingEvents;
import logging.BillingLogger;

public final class ConsumePurchaseCallable implements Callable {
   public final BillingClientImpl billingClient;
   public final ConsumeRequest consumeRequest;
   public final BillingResultListener listener;

   public ConsumePurchaseCallable(BillingClientImpl billingClient, ConsumeRequest consumeRequest, BillingResultHandler listener) {
      this.billingClient = billingClient;
      this.consumeRequest = consumeRequest;
      this.listener = listener;
   }

   @Override
   public final Object call() {
      this.billingClient.getClass();
      String purchaseToken = this.consumeRequest.purchaseToken;

      int responseCode;
      BillingResult result;
      try {
         u_2.d("BillingClient", "Consuming purchase with token: " + purchaseToken);
         String text;
         // The same m flag also controls adding the library version string to the request bundle,
         // so on this path the version is always sent.
         if (this.billingClient.m) {
            h2_2 service = this.billingClient.h;
            String packageName = this.billingClient.f.getPackageName();
            boolean sendVersion = this.billingClient.m;
            text = this.billingClient.c;
            Bundle params = new Bundle();
            if (sendVersion) {
               params.putString("playBillingLibraryVersion", text);
            }

            Bundle response = service.D(packageName, purchaseToken, params);
            // The code comes from the RESPONSE_CODE key of the returned bundle, and the debug text
            // is read from that same bundle by u_2.c.
            responseCode = response.getInt("RESPONSE_CODE");
            text = u_2.c("BillingClient", response);
         } else {
            // This path gets back only an int code, so the message text is set to the empty
            // string.
            responseCode = this.billingClient.h.i(this.billingClient.f.getPackageName(), purchaseToken);
            text = "";
         }

         result = new BillingResult();
         result.a = responseCode;
         result.b = text;
         // Code 0 counts as success. Any other code is logged and recorded as a failure event, but
         // the listener gets the result in both cases.
         if (responseCode == 0) {
            u_2.d("BillingClient", "Successfully consumed purchase.");
         } else {
            u_2.e("BillingClient", "Error consuming purchase with token. Response code: " + responseCode);
            this.billingClient.g.log(BillingEvents.buildFailure(23, 4, result));
         }

         ((BillingResultHandler) this.listener).onConsumeResponse(result);
         return null;
      } catch (Exception e) {
         u_2.f("BillingClient", "Error consuming purchase!", e);
         BillingLogger logger = this.billingClient.g;
         BillingResult errorResult = d_2.i;
         logger.log(BillingEvents.buildFailure(29, 4, errorResult));
         ((BillingResultHandler) this.listener).onConsumeResponse(errorResult);
         return null;
      }
   }
}
