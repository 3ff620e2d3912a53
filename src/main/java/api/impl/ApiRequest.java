package api.impl;

import android.os.RemoteException;

import api.ApiDescriptor;
import tasks.TaskSource;

/**
 * A request that reports its result through the given task source.
 */
public abstract class ApiRequest<A extends ApiDescriptor.BaseClient, ResultT> {

	@Deprecated
	public ApiRequest() {}

	/**
	 * Remote failures are left to the caller to convert.
	 */
	public abstract void invoke(ApiDescriptor.Client client, TaskSource<ResultT> taskCompletionSource) throws RemoteException;
}
