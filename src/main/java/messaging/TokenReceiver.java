package messaging;

import android.os.Bundle;
import android.util.Log;

import api.impl.ConnectionListener;
import api.impl.FailConfirmListener;
import push.Constants;
import push.Registrar;
import push.TaskCompletionSource;
import common.ConnectionCallbacks;
import scheduling.Flags;
import scheduling.PriorityConfig;
import scheduling.SchedulerConfig;
import time.Clock;
import inject.Provider;
import transport.Priority;
import tasks.Task;
import tasks.TaskHandler;
import tasks.TaskParser;
import status.ConnectionResult;
import base.ApiClient;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each instance plays one role chosen by kind. The callback methods cast target to that role's
 * type, so calling a method for another role fails with a ClassCastException.
 */
public final class TokenReceiver implements ConnectionCallbacks, ConnectionListener, TaskParser, TaskHandler {
    // Selects which role this instance plays; target's type depends on it.
    public int kind;
    public final Object target;
    public TokenReceiver() {
        this.kind = 0;
        // Kind 0 with an empty ArrayDeque as target.
        this.target = new ArrayDeque();
    }

    public TokenReceiver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void handleTask(Task task2) {

        // Case 3 never returns normally: if ApiClient.fail returns, throw null raises a
        // NullPointerException.
        switch (this.kind) {
            case 3:
                ApiClient.fail(this.target);
                throw null;
            default: {
                // In every other kind, target must be a Completer. Its completion is always
                // finished with a null value, whatever the task's result.
                TaskCompletionSource.Completer completer = (TaskCompletionSource.Completer) this.target;
                int i = Constants.mode;
                completer.completion.complete(null);
                return;
            }
        }
    }


    @Override
    public final void onConnected(Bundle bundle) {
        // The lock is taken before try, so unlock runs only after a successful lock. Notification
        // happens while the lock is still held.
        FailConfirmListener listener = (FailConfirmListener) this.target;
        listener.lock.lock();
        try {
            // The first bundle is stored as is, even if it is null. Later non-null bundles are
            // merged into it.
            if (((FailConfirmListener) this.target).bundle == null) {
                ((FailConfirmListener) this.target).bundle = bundle;
            } else if (bundle != null) {
                ((FailConfirmListener) this.target).bundle.putAll(bundle);
            }
            ((FailConfirmListener) this.target).result = ConnectionResult.RESULT_SUCCESS;
            FailConfirmListener.notifyStateChanged((FailConfirmListener) this.target);
        } finally {
            listener.lock.unlock();
        }
    }

    @Override
    public final Object parseToken(Task task) throws IOException {
        ((Registrar) this.target).getClass();
        // A null result means no reply, reported as SERVICE_NOT_AVAILABLE.
        Bundle bundle = (Bundle) task.getResult();
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            // A registration_id wins over unregistered. Either value is returned as the token.
            if (string == null && (string = bundle.getString("unregistered")) == null) {
                String string2 = bundle.getString("error");
                // The error code RST is reported as INSTANCE_ID_RESET. Any other error text is
                // passed through unchanged.
                if ("RST".equals(string2)) {
                    throw new IOException("INSTANCE_ID_RESET");
                } else if (string2 != null) {
                    throw new IOException(string2);
                } else {
                    String valueOf = String.valueOf(bundle);
                    // 21 is the length of "Unexpected response: ", so the builder never grows.
                    StringBuilder sb = new StringBuilder(valueOf.length() + 21);
                    sb.append("Unexpected response: ");
                    sb.append(valueOf);
                    Log.w("FirebaseMessaging", sb.toString(), new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            } else {
                return string;
            }
        } else {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        FailConfirmListener listener = (FailConfirmListener) this.target;
        listener.lock.lock();
        try {
            ((FailConfirmListener) this.target).result = connectionResult;
            FailConfirmListener.notifyStateChanged((FailConfirmListener) this.target);
        } finally {
            listener.lock.unlock();
        }
    }
    @Override
    public final void onConnectionSuspended(int i) {
        FailConfirmListener listener = (FailConfirmListener) this.target;
        listener.lock.lock();
        try {
            // Only the first suspension of a connected client goes to suspendHandler. A repeat, or
            // a missing or disconnected client, resets the flag, tells the owner, and clears
            // client and result.
            if (!((FailConfirmListener) this.target).suspended && ((FailConfirmListener) this.target).client != null && ((FailConfirmListener) this.target).client.isConnected()) {
                ((FailConfirmListener) this.target).suspended = true;
                ((FailConfirmListener) this.target).suspendHandler.handleSuspended(i);
                return;
            }
            ((FailConfirmListener) this.target).suspended = false;
            ((FailConfirmListener) this.target).owner.notifySuspended(i);
            ((FailConfirmListener) this.target).client = null;
            ((FailConfirmListener) this.target).result = null;
        } finally {
            listener.lock.unlock();
        }
    }
    // Builds the scheduler configuration with delays for every priority.
    @Override
    public final Object get() {
        // The target must be a Provider of Clock. A null clock fails below with "missing required
        // property: clock".
        Clock clock = (Clock) ((Provider) this.target).get();
        HashMap hashMap = new HashMap();
        Priority priority = Priority.DEFAULT;
        PriorityConfig.Builder builder = new PriorityConfig.Builder();
        Set emptySet = Collections.emptySet();
        if (emptySet != null) {
            builder.flags = emptySet;
            // DEFAULT waits 30 s, HIGHEST waits 1 s, and VERY_LOW waits a full day. All three are
            // capped at one day (86,400,000 ms).
            builder.delayMs = 30000L;
            builder.maxDelayMs = 86400000L;
            hashMap.put(priority, builder.build());
            Priority priority2 = Priority.HIGHEST;
            PriorityConfig.Builder builder2 = new PriorityConfig.Builder();
            Set emptySet2 = Collections.emptySet();
            if (emptySet2 != null) {
                builder2.flags = emptySet2;
                builder2.delayMs = 1000L;
                builder2.maxDelayMs = 86400000L;
                hashMap.put(priority2, builder2.build());
                Priority priority3 = Priority.VERY_LOW;
                PriorityConfig.Builder builder3 = new PriorityConfig.Builder();
                Set emptySet3 = Collections.emptySet();
                if (emptySet3 != null) {
                    builder3.flags = emptySet3;
                    builder3.delayMs = 86400000L;
                    builder3.maxDelayMs = 86400000L;
                    // VERY_LOW also requires the DEVICE_IDLE flag.
                    Set unmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(Flags.Flag.DEVICE_IDLE)));
                    if (unmodifiableSet != null) {
                        builder3.flags = unmodifiableSet;
                        hashMap.put(priority3, builder3.build());
                        if (clock == null) {
                            throw new NullPointerException("missing required property: clock");
                        } else if (hashMap.keySet().size() >= Priority.values().length) {
                            new HashMap();
                            return new SchedulerConfig(clock, hashMap);
                        } else {
                            throw new IllegalStateException("Not all priorities have been configured");
                        }
                    } else {
                        throw new NullPointerException("Null flags");
                    }
                } else {
                    throw new NullPointerException("Null flags");
                }
            } else {
                throw new NullPointerException("Null flags");
            }
        } else {
            throw new NullPointerException("Null flags");
        }
    }

    public TokenReceiver(FailConfirmListener listener) {
        this(2, listener);
    }

}
