package api.impl;

import android.os.Bundle;

import api.ApiDescriptor;
import api.ApiResult;
import common.ConnectionOutcome;

/**
 * One state of the connection lifecycle; the manager forwards calls to its current state.
 */
public interface ConnectionState {
	
	boolean isConnected();

	void connect();

	<A extends ApiDescriptor.BaseClient, R extends com.google.android.gms.common.api.internal.a_2<? extends ApiResult, A>> R enqueue(R r);

	void onConnectionSuspended(int i);

	void onConnectionFailed(ConnectionOutcome connectionResult, ApiDescriptor<?> api, boolean z);

	void disconnect();

	void onConnected(Bundle bundle);
}
