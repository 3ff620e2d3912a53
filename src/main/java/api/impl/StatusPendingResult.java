package api.impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ApiResult;

/**
 * A pending result whose result type is Status itself.
 */
public final class StatusPendingResult extends BasePendingResult {

	public StatusPendingResult(ApiClientImpl googleApiClientImpl) {
		super(googleApiClientImpl);
	}

	@Override
	public final ApiResult b(Status status) {
		return status;
	}
}
