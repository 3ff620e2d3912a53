package api.impl;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Holds the client weakly so a pending run does not keep it alive.
 */
public final class ClientLockRunnable extends androidx.activity.result.c_2 {
	public final WeakReference<ApiClientImpl> clientRef;

	public ClientLockRunnable(ApiClientImpl client) {
		clientRef = new WeakReference<>(client);
	}

	@Override
	public final void p() {
        ApiClientImpl client = clientRef.get();
        // Does nothing once the client has been collected.
        if (client == null) {
			return;
		}

        Lock lock = client.lock;
        lock.lock();
        try {
            // Connects only while the client is still resuming, checked under its lock.
            if (client.resuming) {
                client.eventDispatcher.enabled = true;
                client.connection.connect();
            }
        } finally {
            client.lock.unlock();
        }
	}

}
