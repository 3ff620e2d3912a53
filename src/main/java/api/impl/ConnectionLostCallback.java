package api.impl;

import com.google.android.gms.common.api.Status;

import api.ApiClient;
import common.ConnectionOutcome;

/**
 * Fails the held result with status code 8 when the client connection fails.
 */
public final class ConnectionLostCallback implements ApiClient.FailureListener {
	
    public final StatusPendingResult result;

	public ConnectionLostCallback(StatusPendingResult r) {
		result = r;
	}

	@Override
	public final void onConnectionFailed(ConnectionOutcome connectionResult) {
        // Status code 8 with no message; the outcome passed in is not used.
        Status s = new Status(8, null);
        result.f(s);
	}
}
