package api.impl;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Removes a finished result from its registry so the set does not keep growing.
 */
public final class RegistryListener implements PendingResultListener {
	
	public final PendingResultRegistry owner;

	public RegistryListener(PendingResultRegistry pendingResultRegistry) {
		owner = pendingResultRegistry;
	}

	@Override
	public final void onPendingResultDone(BasePendingResult<?> result) {
		owner.pendingResults.remove(result);
	}
}
