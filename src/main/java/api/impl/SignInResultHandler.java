package api.impl;

import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import api.ApiClient;
import api.ApiResult;
import api.ResultListener;
import signin.SignInStore;

/**
 * After a sign-out style result, clears stored account data, may restart the connection, then
 * delivers the status.
 */
public final class SignInResultHandler implements ResultListener {
	
	public final ApiClientImpl owner;
	public final StatusPendingResult result;
	public final boolean shouldDisconnect;
	public final ApiClient connector;

	public SignInResultHandler(ApiClient googleApiClient, StatusPendingResult statusPendingResult, ApiClientImpl googleApiClientImpl, boolean z) {
		this.owner = googleApiClientImpl;
		this.result = statusPendingResult;
		this.shouldDisconnect = z;
		this.connector = googleApiClient;
	}

	@Override
	public final void onResult(ApiResult apiResult) {
		Status status2 = (Status) apiResult;
		ApiClientImpl googleApiClientImpl = this.owner;
		SignInStore store = SignInStore.getInstance(googleApiClientImpl.context);
		// The stored id is read before removal, because the per-account keys are built from it.
		String accountId = store.read("defaultGoogleSignInAccount");
		store.remove("defaultGoogleSignInAccount");
		// An empty or missing id means no per-account entries to clear.
		if (!TextUtils.isEmpty(accountId)) {
			store.remove(SignInStore.key("googleSignInAccount", accountId));
			store.remove(SignInStore.key("googleSignInOptions", accountId));
		}
		// Zero or a negative code counts as success; only then is a live connection restarted.
		if (status2.c <= 0) {
			ConnectionController connectionController = googleApiClientImpl.connection;
			if (connectionController != null && connectionController.isConnected()) {
				googleApiClientImpl.disconnect();
				googleApiClientImpl.reconnect();
			}
		}
		// The result is delivered only after the stored data is cleared, so listeners see the new
		// state.
		this.result.f(status2);
		// The caller's client is disconnected last, after delivery.
		if (this.shouldDisconnect) {
			this.connector.disconnect();
		}
	}
}
