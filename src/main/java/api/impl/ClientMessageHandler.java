package api.impl;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.locks.Lock;

import handlers.LooperHandler;

/**
 * Runs reconnect requests on the client's looper, holding the client lock.
 */
public final class ClientMessageHandler extends LooperHandler {

	public final ApiClientImpl client;

	public ClientMessageHandler(ApiClientImpl googleApiClientImpl, Looper looper) {
		super(looper);
		client = googleApiClientImpl;
	}

	@Override
	public final void handleMessage(Message message) {
        switch (message.what) {
            // Message 1 connects only if the client allows a reconnect.
            case 1:
				Lock lock = client.lock;
                lock.lock();
                try {
                    if (this.client.canReconnect()) {
						// Events are enabled before connecting so callbacks from the attempt are
						// delivered.
						client.eventDispatcher.enabled = true;
                        client.connection.connect();
                        return;
                    }
                    return;
                } finally {
					lock.unlock();
                }
            // Message 2 connects only while the client is resuming.
            case 2:
				client.lock.lock();
                try {
                    if (client.resuming) {
						client.eventDispatcher.enabled = true;
                        client.connection.connect();
                        return;
                    }
                    return;
                } finally {
					client.lock.unlock();
                }
            default:
                // The builder's capacity of 31 is only a hint; longer ids still fit.
                Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(message.what).toString());
                return;
        }
	}
}
