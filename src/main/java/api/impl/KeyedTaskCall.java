package api.impl;

import tasks.TaskSource;

/**
 * A task call that removes a listener stored under the given key and completes with false.
 */
public final class KeyedTaskCall extends TaskApiCall<Boolean> {
	public final WeakKeyHolder.IdentityKey<?> key;

	public KeyedTaskCall(WeakKeyHolder.IdentityKey<?> key, TaskSource<Boolean> taskCompletionSource) {
		super(taskCompletionSource);
		this.key = key;
	}

	@Override
	public final void prepare(GoogleApiManager.ClientRecord clientRecord) {
		// Throws when a listener is registered under the key.
		if (clientRecord.listeners.get(key) != null) {
			throw null;
		}
	}

	@Override
	public final void registerListener(PendingCallTracker pendingResultRegistry, boolean z) {
	}

	@Override
	public final void runCall(GoogleApiManager.ClientRecord<?> clientRecord) {
		// A listener still registered under the key is not supported
        if (clientRecord.listeners.remove(key) != null) {
			throw null;
        }
        // Reached only when nothing was stored under the key.
        taskSource.setResult(Boolean.FALSE);
	}
}
