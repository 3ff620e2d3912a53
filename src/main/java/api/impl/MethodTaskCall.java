package api.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.ApiDescriptor;
import api.ResolvableStatusException;
import api.StatusException;
import calls.RemoteCall;
import internal.ExceptionMapper;
import tasks.TaskExecutors;
import tasks.TaskSource;

/**
 * A call that runs a request and reports through a task, turning failure statuses into exceptions.
 */
public final class MethodTaskCall<ResultT> extends BaseApiCall {

	public final ApiRequest<ApiDescriptor.BaseClient, ResultT> apiMethod;
	public final TaskSource<ResultT> taskSource;
	public final ExceptionMapper converter;

	public MethodTaskCall(RemoteCall remoteCall, TaskSource<ResultT> source, ExceptionMapper mapper) {
		super(1);
		taskSource = source;
		apiMethod = (ApiRequest<ApiDescriptor.BaseClient, ResultT>) (ApiRequest) remoteCall;
		converter = mapper;
	}

	@Override
	public final void execute(GoogleApiManager.ClientRecord<?> clientRecord) throws DeadObjectException {
        try {
            // The request gets the full client and the task source to complete.
            this.apiMethod.invoke(clientRecord.client, this.taskSource);
        } catch (DeadObjectException deadObjectException) {
            // Only dead objects are rethrown without failing the task, so the caller handles that
            // case.
            throw deadObjectException;
        } catch (RemoteException remoteException) {
            // Other remote failures are reported as status code 8.
            failWith(statusFromRemoteException(remoteException));
        } catch (RuntimeException runtimeException) {
            failWithException(runtimeException);
        }
    }

	@Override
	public final void registerListener(PendingCallTracker pendingResultRegistry, boolean z) {
		// Tracked until the task completes; the listener below removes it.
		pendingResultRegistry.taskResults.put(taskSource, z);
    	taskSource.task.addOnCompleteListener(TaskExecutors.DEFAULT, new TaskRemoval(pendingResultRegistry, taskSource));
	}

	@Override
	public final void failWith(Status status) {
		Exception exception;
		converter.getClass();
		// A status with a resolution becomes a resolvable exception; otherwise a plain status
		// exception.
		if (status.e != null) {
			exception = new ResolvableStatusException(status);
		} else {
			exception = new StatusException(status);
		}
		taskSource.setException(exception);
	}

	@Override
	public final void failWithException(RuntimeException runtimeException) {
		taskSource.setException(runtimeException);
	}

	@Override
	public final void prepare(GoogleApiManager.ClientRecord clientRecord) {
	}
}
