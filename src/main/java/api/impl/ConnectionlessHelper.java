package api.impl;

import android.os.Handler;

import collection.CompactSet;
import common.ConnectionOutcome;

/**
 * Ties connectionless APIs to a lifecycle, registering with the manager while started.
 */
public final class ConnectionlessHelper extends LifecycleComponent {
	
	public GoogleApiManager manager;
	public final CompactSet<ApiKey<?>> pendingApis = new CompactSet<>();
	

	public ConnectionlessHelper(LifecycleHost lifecycle) {
		super(lifecycle);
		lifecycle.addCallback("ConnectionlessLifecycleHelper", this);
	}

	@Override
	public final void onResume() {
		// Registers only when there are APIs waiting to resolve.
		if (!pendingApis.isEmpty()) {
			manager.addHelper(this);
		}
	}

	@Override
	public final void onStart() {
		started = true;
		if (!pendingApis.isEmpty()) {
			manager.addHelper(this);
		}
	}

	@Override
	public final void onStop() {
		started = false;
		GoogleApiManager current = manager;
		// The shared manager lock guards which helper is active.
		synchronized (GoogleApiManager.lock) {
			// Clears only if this helper is the active one, so a newer helper is kept.
			if (current.lifecycleHelper == this) {
				current.lifecycleHelper = null;
				current.helperApis.clear();
			}
		}
	}

	@Override
	public final void onResolutionFailed(ConnectionOutcome connectionResult, int i) {
		// Failures that cannot be resolved go to the manager as message 5 carrying the code.
		if (!manager.tryResolve(connectionResult, i)) {
			Handler handler = manager.handler;
            handler.sendMessage(handler.obtainMessage(5, i, 0, connectionResult));
		}
	}

	@Override
	public final void onResolutionSucceeded() {
		Handler handler = manager.handler;
        // Message 3 tells the manager a resolution succeeded.
        handler.sendMessage(handler.obtainMessage(3));
	}
}
