package api.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.ApiDescriptor;
import api.ApiResult;
import internal.ProxyClient;
import signin.SignInCall;

/**
 * Adapts a pending-result style call to the handler interface.
 */
public final class ApiCallHandler<A extends com.google.android.gms.common.api.internal.a_2<? extends ApiResult, ApiDescriptor.BaseClient>> extends CallHandler {
	public final A apiCall;

	public ApiCallHandler(SignInCall call) {
		apiCall  = (A) call;
	}

	@Override
	public final void failWith(Status status) {
		apiCall.l(status);
	}

	@Override
	public final void failWithException(RuntimeException runtimeException) {
        String s = runtimeException.getClass().getSimpleName();
        String localizedMessage = runtimeException.getLocalizedMessage();
        // Buffer for the class name, ": " and the message; the 2 reserves room for the separator.
        int capacity = androidx.fragment.app.w0_2.g(localizedMessage, s.length() + 2);
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(s).append(": ").append(localizedMessage);
        // Runtime failures are reported as status code 10 carrying the exception text.
        Status status = new Status(10, stringBuilder.toString());
        apiCall.l(status);
	}

	@Override
	public final void execute(GoogleApiManager.ClientRecord<?> clientRecord) throws DeadObjectException {
        try {
            A call = apiCall;
            ApiDescriptor.Client clientRecordApiClient = clientRecord.client;
            // Proxy clients are not handed to the call
            if (clientRecordApiClient instanceof ProxyClient) {
                clientRecordApiClient = null;
			}
            try {
                call.k(clientRecordApiClient);
            } catch (DeadObjectException e) {
            	// A dead object fails the call and is rethrown so the caller sees the dead
            	// connection.
            	apiCall.l(new Status(1, 8, null, e.getLocalizedMessage()));
                throw e;
            } catch (RemoteException e2) {
                // Other remote failures only fail the call, with code 8.
                apiCall.l(new Status(1, 8, null, e2.getLocalizedMessage()));
            }
        } catch (RuntimeException e3) {
            failWithException(e3);
        }
	}

	@Override
	public final void registerListener(PendingCallTracker pendingResultRegistry, boolean z) {
		A andSetTrue = apiCall;
		// Registered before the completion check, so a call that is already done is removed again
		// right away.
		pendingResultRegistry.pendingResults.put(andSetTrue, z);
		ListenerRemoval listenerRemoval = new ListenerRemoval(pendingResultRegistry, andSetTrue);
		andSetTrue.getClass();
		// Checking and adding under the result's own lock keeps completion from slipping in
		// between.
		synchronized (andSetTrue.a) {
		  if (andSetTrue.e()) {
		    listenerRemoval.onComplete();
		  } else {
		    andSetTrue.e.add(listenerRemoval);
		  }
		}
	}
}
