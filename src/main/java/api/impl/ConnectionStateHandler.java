package api.impl;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import handlers.LooperHandler;

/**
 * Runs posted operations and rethrows posted errors on the manager's looper.
 */
public final class ConnectionStateHandler extends LooperHandler {

	public final ClientManager owner;

	public ConnectionStateHandler(ClientManager clientManager, Looper looper) {
		super(looper);
		owner = clientManager;
	}

	@Override
	public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ConnectionOperation operation = (ConnectionOperation) message.obj;
				ClientManager manager = owner;
                operation.getClass();
                manager.lock.lock();
                try {
                    // Runs only if the state has not changed since posting; stale operations are
                    // dropped.
                    if (manager.state == operation.state) {
                        operation.run();
                    }
                    return;
                } finally {
                    manager.lock.unlock();
                }
            case 2:
                // Rethrowing here makes the error surface on the looper thread.
                throw ((RuntimeException) message.obj);
            default:
                Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(message.what).toString());
        }
    }
}
