/*
 * Runs one of several deferred callbacks, chosen by the integer type given at construction, and
 * casts target and payload to whatever that case needs. Types 0 and 1 report a billing request
 * that did not run: they log a failure event and give the SKU-details or purchases listener a
 * fixed answer. Type 2 finishes a sign-in step, turning a successful account response into an
 * account accessor for the connection callbacks, and then disconnects the sign-in client. Types 3,
 * 4 and the default move a task chain on: they run a continuation, forward a failure, or attach
 * the chain's listeners to the next task.
 */
package app.billing.task;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.d_2;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.gms.internal.play_billing.e4_2;

import java.util.Set;
import java.util.concurrent.CancellationException;

import apiclient.ApiManager;
import apiclient.SignInCallback;
import apiclient.SignInHandler;
import auth.SignInResult;
import billing.PurchasesCallback;
import billing.SkuDetailsCallback;
import common.AccountAccessor;
import common.AccountResponse;
import connection.ConnectionStatus;
import events.BillingEvents;
import logging.BillingLogger;
import signin.ClientBuilder;
import tasks.ChainedContinuation;
import tasks.DirectExecutor;
import tasks.ExecutionFailure;
import tasks.FailureCallbackEntry;
import tasks.SuccessStep;
import tasks.TaskCompletion;
import tasks.TaskContinuation;
import tasks.TaskHandle;
import tasks.TaskRunners;

public final class DispatchRunnable implements Runnable {
   public final int type;
   public final Object target;
   public final Object payload;

   /**
    * Callers must pair each type with a target and payload of the classes its case casts to; a
    * mismatch shows up as a ClassCastException only when run() executes.
    */
   public DispatchRunnable(int type, Object target, Object payload) {
      this.type = type;
      this.target = target;
      this.payload = payload;
   }

   // type selects which deferred callback this runnable delivers
   @Override
   public final void run() {
      int type = this.type;
      AccountAccessor accessor = null;
      switch (type) {
         case 0: {
            BillingClientImpl billingClient = (BillingClientImpl) this.payload;
            SkuDetailsCallback listener = (SkuDetailsCallback) this.target;
            BillingLogger logger = billingClient.g;
            // The listener receives the shared result d_2.j and a null list, and the same result
            // is recorded in the failure event.
            BillingResult result = d_2.j;
            logger.log(BillingEvents.buildFailure(24, 8, result));
            listener.onSkuDetails(result, null);
            return;
         }
         case 1: {
            BillingClientImpl billingClient = (BillingClientImpl) this.payload;
            PurchasesCallback listener = (PurchasesCallback) this.target;
            billingClient.g.log(BillingEvents.buildFailure(24, 9, d_2.j));
            // Unlike type 0, the purchases listener gets no result code, only the fixed value
            // b_2.f.
            c4_2 purchaseList = e4_2.c;
            com.google.android.gms.internal.play_billing.b_2 purchases = com.google.android.gms.internal.play_billing.b_2.f;
            listener.onPurchases(purchases);
            return;
         }
         case 2: {
            SignInHandler handler = (SignInHandler) this.target;
            SignInResult response = (SignInResult) this.payload;
            ClientBuilder builder = SignInHandler.defaultBuilder;
            handler.getClass();
            ConnectionStatus status = response.connectionResult;
            // The sign-in status is checked first. The account response's own status is examined
            // only if sign-in succeeded. Whichever status failed is passed to onFailure.
            if (status.isSuccess()) {
               AccountResponse accountResponse = response.accountResponse;
               status = accountResponse.connectionResult;
               if (status.isSuccess()) {
                  SignInCallback callback = handler.callback;
                  int tag = AccountAccessor.Binding.tag;
                  IBinder binder = accountResponse.accessorBinder;
                  // A binder living in this process returns its local AccountAccessor from
                  // queryLocalInterface, which is used directly; otherwise a RemoteAccessor proxy
                  // wraps the binder. A null binder leaves accessor null.
                  if (binder != null) {
                     IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                     if (local instanceof AccountAccessor) {
                        accessor = (AccountAccessor) local;
                     } else {
                        accessor = new AccountAccessor.Binding.RemoteAccessor(binder);
                     }
                  }

                  ApiManager.ConnectionCallbacks callbacks = (ApiManager.ConnectionCallbacks) callback;
                  callbacks.getClass();
                  Set<Scope> scopes;
                  // Both the accessor and the handler's scopes are needed. They are stored on the
                  // callbacks even when not yet connected, and requestService is sent right away
                  // only if connected is already true. If either is null, failure is reported with
                  // ConnectionStatus(4).
                  if (accessor != null && (scopes = handler.scopes) != null) {
                     callbacks.accessor = accessor;
                     callbacks.scopes = scopes;
                     if (callbacks.connected) {
                        callbacks.client.requestService(accessor, scopes);
                     }
                  } else {
                     Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                     callbacks.onFailure(new ConnectionStatus(4));
                  }
               } else {
                  String statusText = String.valueOf(status);
                  // The fixed prefix is exactly 48 characters, so this capacity holds the whole
                  // message without the builder growing.
                  int capacity = statusText.length() + 48;
                  Log.wtf("SignInCoordinator", new StringBuilder(capacity).append("Sign-in succeeded with resolve account failure: ").append(statusText).toString(), new Exception());
                  ((ApiManager.ConnectionCallbacks) handler.callback).onFailure(status);
               }
            } else {
               ((ApiManager.ConnectionCallbacks) handler.callback).onFailure(status);
            }

            // Reached after every branch above, so the sign-in client is disconnected whether the
            // callbacks got an accessor or a failure.
            handler.signInClient.disconnect();
            return;
         }
         case 3: {
            Object target = this.target;
            TaskHandle nextTask;
            chain: {
               Exception error;
               ChainedContinuation continuation;
               TaskCompletion resultTask;
               try {
                  // The continuation is given the finished task itself and must return the next
                  // task to wait on.
                  nextTask = (TaskHandle) ((TaskContinuation) ((ChainedContinuation) target).continuation).then((TaskHandle) this.payload);
                  break chain;
               } catch (ExecutionFailure failure) {
                  error = failure;
                  // An ExecutionFailure whose cause is an Exception is unwrapped, so the result
                  // task fails with the real cause. Otherwise control falls through and the
                  // wrapper itself is set.
                  boolean hasCause = error.getCause() instanceof Exception;
                  continuation = (ChainedContinuation) target;
                  if (hasCause) {
                     resultTask = continuation.resultTask;
                     error = (Exception) error.getCause();
                     resultTask.setException(error);
                     return;
                  }
               } catch (Exception e) {
                  error = e;
                  continuation = (ChainedContinuation) target;
               }

               resultTask = continuation.resultTask;
               resultTask.setException(error);
               return;
            }

            // A null next task becomes a NullPointerException failure, so the chain does not stay
            // pending.
            if (nextTask == null) {
               ((ChainedContinuation) target).onFailure(new NullPointerException("Continuation returned null"));
            } else {
               DirectExecutor executor = TaskRunners.immediate;
               ChainedContinuation continuation = (ChainedContinuation) target;
               // Through the immediate executor, the continuation listens for success, failure and
               // cancellation of the next task, so the chain resumes from whichever outcome that
               // task reaches.
               nextTask.addOnSuccessListener(executor, continuation);
               nextTask.addOnFailureListener(executor, continuation);
               nextTask.addOnCanceledListener(executor, continuation);
            }

            return;
         }
         case 4:
            // The null check and the call both happen under the entry's lock, so they see the same
            // listener as any code that also locks on it.
            synchronized (((FailureCallbackEntry) this.target).lock) {
               Object target = this.target;
               if (((FailureCallbackEntry) target).listener != null) {
                  ((FailureCallbackEntry) target).listener.onFailure(((TaskHandle) this.payload).getException());
               }

               return;
            }
         default: {
            Object target = this.target;
            TaskCompletion nextTask;
            ChainedContinuation continuation;
            Exception error;
            // Unlike type 3, the continuation here gets the task's result value. An
            // ExecutionFailure is unwrapped to its Exception cause when it has one, a
            // CancellationException goes to onCanceled, and any other exception goes to onFailure
            // as is.
            try {
               nextTask = ((SuccessStep) ((ChainedContinuation) target).continuation).then(((TaskHandle) this.payload).getResult());
            } catch (ExecutionFailure failure) {
               error = failure;
               boolean hasCause = error.getCause() instanceof Exception;
               continuation = (ChainedContinuation) target;
               if (hasCause) {
                  error = (Exception) error.getCause();
               }

               continuation.onFailure(error);
               return;
            } catch (CancellationException cancelled) {
               ((ChainedContinuation) target).onCanceled();
               return;
            } catch (Exception e) {
               error = e;
               continuation = (ChainedContinuation) target;
               continuation.onFailure(error);
               return;
            }

            // A non-null next task gets the same three listeners as in type 3; a null one fails
            // the chain with a NullPointerException.
            if (nextTask != null) {
               DirectExecutor executor = TaskRunners.immediate;
               ChainedContinuation listener = (ChainedContinuation) target;
               nextTask.addOnSuccessListener(executor, listener);
               nextTask.addOnFailureListener(executor, listener);
               nextTask.addOnCanceledListener(executor, listener);
               return;
            }

            continuation = (ChainedContinuation) target;
            error = new NullPointerException("Continuation returned null");
            continuation.onFailure(error);
            return;
         }
      }
   }

   /**
    * This constructor puts the billing client in payload, matching what types 0 and 1 cast it to.
    */
   public DispatchRunnable(BillingClientImpl billingClient, Object target, int type) {
      this.type = type;
      this.payload = billingClient;
      this.target = target;
   }
}
