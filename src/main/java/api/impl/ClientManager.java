package api.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javax.annotation.concurrent.GuardedBy;

import api.ApiDescriptor;
import api.ApiResult;
import common.ApiAvailability;
import common.Availability;
import common.ConnectionOutcome;
import extension.ExtensionClient;
import extension.ExtensionOptions;
import internal.ClientSettings;

/**
 * Holds the current connection state and forwards lifecycle events to it under the shared lock.
 */
public final class ClientManager implements ConnectionController, ConnectionListener2 {
	
	public final Lock lock;
	public final Condition condition;
	public final Context context;
	public final Availability availability;
	public final ConnectionPolicy connectionPolicy;
    public final ConnectionStateHandler handler;
    /**
     * Cleared on disconnect only while connected.
     */
    public final HashMap holders = new HashMap();
    public final ClientSettings clientSettings;
	public final Map<ApiDescriptor<?>, Boolean> apisRequested;
	public final ApiDescriptor.ClientBuilder<? extends ExtensionClient, ExtensionOptions> clientBuilder;
	/**
	 * Last failure, read by the blocking connect once no attempt is running.
	 */
	public ConnectionOutcome failureResult = null;
    public final Map<ApiDescriptor.ClientKey<?>, ApiDescriptor.Client> clients;
    public final ApiClientImpl apiClient;
    
    /**
     * Volatile so reads without the lock, as in the connected checks, see the latest state.
     */
    public volatile ConnectionState state;
    public int activeCount;
    
	public ClientManager(Context context, ApiClientImpl googleApiClient, Lock lock, Looper looper, ApiAvailability googleApiAvailability, Map<ApiDescriptor.ClientKey<?>, ApiDescriptor.Client> map, ClientSettings clientSettings, Map<ApiDescriptor<?>, Boolean> map2, ApiDescriptor.ClientBuilder builder, ArrayList<ManagerAware> arrayList, ConnectionPolicy connectionPolicy) {
        this.context = context;
        this.lock = lock;
        this.availability = googleApiAvailability;
        this.clients = map;
        this.clientSettings = clientSettings;
        this.apisRequested = map2;
        this.clientBuilder = builder;
		this.apiClient = googleApiClient;
		this.connectionPolicy = connectionPolicy;

		ArrayList arrayList2 = arrayList;
        int size = arrayList2.size();
        int i = 0;
        // Every aware object gets this manager before any state exists.
        while (i < size) {
			((ManagerAware) arrayList2.get(i)).manager = this;
            i++;
        }
        handler = new ConnectionStateHandler(this, looper);
		condition = lock.newCondition();

        // Starts disconnected; the handler and condition must exist before states use them.
        state = new DisconnectedState(this);
	}

	@Override
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter writer, String[] strArr) {
        // Nested client output is indented two spaces past the prefix.
        String concat = String.valueOf(prefix).concat("  ");
        writer.append(prefix).append("mState=").println(state);
        for (ApiDescriptor<?> api : apisRequested.keySet()) {
            writer.append(prefix).append(api.name).println(":");
            clients.get(api.getClientKey()).dump(concat, writer);
        }
    }

	@Override
    @GuardedBy("mLock")
    public final ConnectionOutcome blockingConnect() {
		boolean z;
		
		// Waits while a connection attempt is in progress
        connect();
        while (true) {
            // Keeps waiting while the state is the connecting kind.
            z = state instanceof ClientImpl;
            if (!z) {
                break;
            } else {
                try {
                    condition.await();
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set for the caller and reports code 15.
                    Thread.currentThread().interrupt();
                    return new ConnectionOutcome(15, null);
                }
            }
        }
        if (state instanceof ConnectedState) {
            return ConnectionOutcome.SUCCESS;
        }
        if (failureResult != null) {
            return failureResult;
        }
        // Not connected and no failure recorded gives code 13.
        return new ConnectionOutcome(13, null);
	}

	@Override
	public final boolean isConnected() {
		return state instanceof ConnectedState;
	}

    @Override
	@GuardedBy("mLock")
    public final void disconnect() {
        if (state.isConnected()) {
            holders.clear();
        }
    }

	@Override
    @GuardedBy("mLock")
    public final void connect() {
        state.connect();
    }

	@Override
    @GuardedBy("mLock")
    public final <A extends ApiDescriptor.BaseClient, T extends com.google.android.gms.common.api.internal.a_2<? extends ApiResult, A>> T enqueue(T t) {
        // The call is prepared before the state decides whether to run or queue it.
        t.j();
        return state.enqueue(t);
	}

	@Override
    public final boolean offer(OperationRequest request) {
        // Never accepts an operation.
        return false;
    }

	@Override
    public final void release() {
    }
	
	@Override
    public final void onConnectionSuspended(int i) {
        // Callbacks come from outside the lock, so each takes it before touching the state.
        lock.lock();
        try {
            state.onConnectionSuspended(i);
        } finally {
            lock.unlock();
        }
    }
	
	@Override
    public final void onConnected(Bundle bundle) {
        lock.lock();
        try {
            state.onConnected(bundle);
        } finally {
            lock.unlock();
        }
    }
	
	@Override
    public final void onConnectionFailed(ConnectionOutcome connectionResult, ApiDescriptor<?> api, boolean onConnectionFailure) {
        lock.lock();
        try {
            state.onConnectionFailed(connectionResult, api, onConnectionFailure);
        } finally {
            lock.unlock();
        }
    }
	
    /**
     * Runs the operation later on the handler's looper as message 1.
     */
    public final void postOperation(ConnectionOperation n) {
        Handler target = handler;
        target.sendMessage(target.obtainMessage(1, n));
    }
    
    /**
     * Records the failure, falls back to disconnected and wakes blocked connects.
     */
    public final void setFailureResult(ConnectionOutcome connectionResult) {
        lock.lock();
        try {
            failureResult = connectionResult;
            state = new DisconnectedState(this);
            state.disconnect();
            // Signalled after the state change, so waiters leave the loop and return the stored
            // failure.
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
