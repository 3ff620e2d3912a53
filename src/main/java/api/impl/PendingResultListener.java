package api.impl;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Called once a pending result completes, to drop it from tracking.
 */
public interface PendingResultListener {

	void onPendingResultDone(BasePendingResult<?> pendingResult);
}
