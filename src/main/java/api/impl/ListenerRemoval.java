package api.impl;

import com.google.android.gms.common.api.internal.BasePendingResult;

import api.PendingCall;

/**
 * Drops a finished result from the tracker when it completes.
 */
public final class ListenerRemoval implements PendingCall.CompletionCallback {
	
	public final PendingCallTracker owner;
	public final BasePendingResult result;

	public ListenerRemoval(PendingCallTracker pendingResultRegistry, com.google.android.gms.common.api.internal.a_2 apiCall) {
		owner = pendingResultRegistry;
		result = apiCall;
	}

	@Override
	public final void onComplete() {
		owner.pendingResults.remove(result);
	}
}
