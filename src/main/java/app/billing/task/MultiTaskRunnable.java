/*
 * Performs one of several deferred actions chosen by type. Type 0 is a timeout check that cancels
 * a still-running future and runs an optional fallback. Type 1 finishes binding an IPC connection.
 * Type 3 runs a continuation on a finished task and settles its result task. Any other type
 * delivers a task's result to a success listener. Target and payload are cast per case, so each
 * type must be built with matching objects.
 */
package app.billing.task;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.u_2;

import java.util.concurrent.Future;

import messaging.IpcConnection;
import messaging.IpcTask;
import messaging.ServiceBridge;
import tasks.ContinuationEntry;
import tasks.ExecutionFailure;
import tasks.SuccessCallbackEntry;
import tasks.TaskHandle;

public final class MultiTaskRunnable implements Runnable {
   public final int type;
   public final Object target;
   public final Object payload;

   public MultiTaskRunnable(int type, Object target, Object payload) {
      this.type = type;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Here target is the finished task and payload the success entry; the listener is checked and
    * called under the entry's lock.
    */
   private final void deliverResult() {
      synchronized (((SuccessCallbackEntry) this.payload).lock) {
         Object payload = this.payload;
         if (((SuccessCallbackEntry) payload).listener != null) {
            ((SuccessCallbackEntry) payload).listener.onSuccess(((TaskHandle) this.target).getResult());
         }

      }
   }

   // type selects which deferred action this runnable performs
   @Override
   public final void run() {
      switch (this.type) {
         case 0: {
            Future future = (Future) this.target;
            Runnable onTimeout = (Runnable) this.payload;
            // Only a future that is still running is cancelled, with interruption; if it has
            // already finished or been cancelled, nothing is logged and onTimeout is skipped.
            if (!future.isDone() && !future.isCancelled()) {
               future.cancel(true);
               u_2.e("BillingClient", "Async task is taking too long, cancel it!");
               if (onTimeout != null) {
                  onTimeout.run();
               }
            }
            return;
         }
         case 1: {
            IpcConnection connection = (IpcConnection) this.target;
            IBinder binder = (IBinder) this.payload;
            // Changes to the connection are made under its monitor. A null binder, or a
            // RemoteException while building the ServiceBridge, fails the connection with code 0.
            // On success, state becomes 2 and an IpcTask of type 0 is queued on the client's
            // executor.
            synchronized (connection) {
               String message = "Null service connection";
               if (binder != null) {
                  try {
                     connection.messenger = new ServiceBridge(binder);
                  } catch (RemoteException e) {
                     message = e.getMessage();
                     connection.fail(0, message);
                     return;
                  }

                  connection.state = 2;
                  connection.client.executor.execute(new IpcTask(0, connection));
                  return;
               }

               connection.fail(0, message);
            }
            return;
         }
         case 3: {
            Object target = this.target;
            boolean canceled = ((TaskHandle) target).isCanceled();
            Object payload = this.payload;
            // A cancelled source task cancels the result task without running the continuation.
            // Otherwise the continuation's return value, or its exception unwrapped from
            // ExecutionFailure, settles the result task.
            if (canceled) {
               ((ContinuationEntry) payload).resultTask.setCanceled();
            } else {
               Object result;
               try {
                  result = ((ContinuationEntry) payload).continuation.then((TaskHandle) target);
               } catch (ExecutionFailure failure) {
                  Exception error = failure;
                  if (failure.getCause() instanceof Exception) {
                     error = (Exception) failure.getCause();
                  }

                  ((ContinuationEntry) payload).resultTask.setException(error);
                  return;
               } catch (Exception e) {
                  ((ContinuationEntry) payload).resultTask.setException(e);
                  return;
               }

               ((ContinuationEntry) payload).resultTask.setResult(result);
            }
            return;
         }
         default:
            deliverResult();
            return;
      }
   }

   /**
    * Same fields as the first constructor, with a different parameter order.
    */
   public MultiTaskRunnable(Object payload, Object target, int type) {
      this.type = type;
      this.payload = payload;
      this.target = target;
   }
}
