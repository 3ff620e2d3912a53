/*
 * Delivers one of four deferred notifications chosen by type. Type 0 passes a result to the
 * purchases-updated listener held by the client's broadcast helper. Type 1 times out a pending IPC
 * request. Type 2 calls a completion listener with a finished task. Any other type runs a Callable
 * and stores its value or exception in a task completion.
 */
package app.billing.task;

import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.u_2;
import com.ellerex.chat.C1oin2Buy3;

import java.util.concurrent.Callable;

import billing.BroadcastHelper;
import billing.PurchaseReceiver;
import billing.PurchaseUpdateListener;
import errors.IpcException;
import messaging.IpcConnection;
import messaging.IpcRequest;
import tasks.CompleteCallbackEntry;
import tasks.TaskCompletion;
import tasks.TaskHandle;

public final class ResultNotifyRunnable implements Runnable {
   public final int type;
   public final Object target;
   public final Object payload;

   public ResultNotifyRunnable(int type, Object target, Object payload) {
      this.type = type;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Here payload is the completion entry and target the finished task; the listener is checked
    * and called under the entry's lock.
    */
   private final void deliverResponse() {
      synchronized (((CompleteCallbackEntry) this.payload).lock) {
         Object payload = this.payload;
         if (((CompleteCallbackEntry) payload).listener != null) {
            ((CompleteCallbackEntry) payload).listener.onComplete((TaskHandle) this.target);
         }

      }
   }

   // type selects which deferred notification this runnable delivers
   @Override
   public final void run() {
      switch (this.type) {
         case 0: {
            BillingClientImpl billingClient = (BillingClientImpl) this.target;
            com.android.billingclient.api.c_2 result = (com.android.billingclient.api.c_2) this.payload;
            PurchaseUpdateListener listener = ((PurchaseReceiver) billingClient.e.receiver).listener;
            BroadcastHelper bridge = billingClient.e;
            // With no listener set, the result is dropped and only a log line is written.
            if (listener != null) {
               ((PurchaseUpdateListener) ((PurchaseReceiver) bridge.receiver).listener).onPurchasesUpdated(result, null);
            } else {
               PurchaseReceiver receiver = (PurchaseReceiver) bridge.receiver;
               int state = PurchaseReceiver.state;
               receiver.getClass();
               u_2.e("BillingClient", "No valid listener is set in BroadcastManager");
            }
            return;
         }
         case 1: {
            IpcConnection connection = (IpcConnection) this.target;
            int requestId = ((IpcRequest) this.payload).requestId;
            synchronized (connection) {
               // The request is looked up by id under the connection's lock, so one already
               // answered or removed is left alone. A request still pending is removed, failed
               // with a timeout IpcException, and then unbindIfIdle is called.
               IpcRequest request = connection.pendingRequests.get(requestId);
               if (request != null) {
                  // A capacity of 31 fits the 20-character prefix plus the 11 characters of the
                  // longest int, -2147483648.
                  Log.w("MessengerIpcClient", (new StringBuilder(31)).append("Timing out request: ").append(requestId).toString());
                  connection.pendingRequests.remove(requestId);
                  request.fail(new IpcException("Timed out waiting for response", null));
                  connection.unbindIfIdle();
               }
            }

            return;
         }
         case 2:
            deliverResponse();
            return;
         default: {
            Object target = this.target;

            // Any exception from call() is stored on the task instead of escaping run().
            try {
               ((TaskCompletion) target).setResult(((Callable) this.payload).call());
            } catch (Exception e) {
               ((TaskCompletion) target).setException(e);
            }
            return;
         }
      }
   }

   /**
    * Builds the type 2 form directly, with the entry as payload and the task as target.
    */
   public ResultNotifyRunnable(CompleteCallbackEntry entry, TaskHandle task) {
      this.type = 2;
      this.payload = entry;
      this.target = task;
   }
}
