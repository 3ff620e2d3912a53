package api.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.StatusException;
import tasks.TaskSource;

/**
 * A call whose outcome goes to a task source; failures become task exceptions.
 */
public abstract class TaskApiCall<T> extends BaseApiCall {

	public final TaskSource<T> taskSource;

	public TaskApiCall(TaskSource<T> taskCompletionSource) {
		super(4);
		taskSource = taskCompletionSource;
	}

	@Override
	public final void failWith(Status status) {
		taskSource.setException(new StatusException(status));
	}

	@Override
	public final void failWithException(RuntimeException runtimeException) {
		taskSource.setException(runtimeException);
	}

	@Override
	public final void execute(GoogleApiManager.ClientRecord<?> clientRecord) throws DeadObjectException {
		try {
			runCall(clientRecord);
		} catch (DeadObjectException deadObjectException) {
			failWith(statusFromRemoteException(deadObjectException));
			throw deadObjectException;
		} catch (RemoteException remoteException) {
			failWith(statusFromRemoteException(remoteException));
		} catch (RuntimeException runtimeException) {
			failWithException(runtimeException);
		}
	}

	public abstract void runCall(GoogleApiManager.ClientRecord<?> clientRecord) throws RemoteException;
}
