package api.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

/**
 * Base for queued calls: runs a call on a client record and routes failures to its result.
 */
public abstract class CallHandler {
	
	/**
	 * Wraps a remote failure as status code 8, marking oversized transactions in the message.
	 */
	public static Status statusFromRemoteException(RemoteException e) {
		StringBuilder sb = new StringBuilder();
		if (e instanceof TransactionTooLargeException) {
			sb.append("TransactionTooLargeException: ");
		}
        // A null message is appended as the text "null".
        sb.append(e.getLocalizedMessage());
        return new Status(8, sb.toString());
	}

	public abstract void failWith(Status status);

	public abstract void failWithException(RuntimeException e);

	/**
	 * Declares DeadObjectException so callers can tell a dead remote process from other failures.
	 */
	public abstract void execute(GoogleApiManager.ClientRecord<?> clientRecord) throws DeadObjectException;

	public abstract void registerListener(PendingCallTracker pendingResultRegistry, boolean z);
}
