package api.impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import api.StatusException;
import tasks.TaskSource;

/**
 * Weakly tracks outstanding results and tasks so all can be failed together.
 */
public final class PendingCallTracker {

	//Tracks a BasePendingResult object that was created
	public final Map<BasePendingResult<?>, Boolean> pendingResults = 
			Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());

	public final Map<TaskSource<?>, Boolean> taskResults =
			Collections.synchronizedMap(new WeakHashMap<TaskSource<?>, Boolean>());

	/**
	 * Fails every tracked entry whose flag is set, or all of them when the service disconnected.
	 */
	public final void failAll(boolean fromServiceDisconnect, Status status) {
		HashMap<BasePendingResult<?>, Boolean> copy_pendingResults;
		// Snapshots are taken under each map's lock, so callbacks that remove entries cannot break
		// the loops.
		synchronized (pendingResults) {
			copy_pendingResults = new HashMap<BasePendingResult<?>, Boolean>(pendingResults);
		}
		HashMap<TaskSource<?>, Boolean> copy_taskResults;
		synchronized (taskResults) {
			copy_taskResults = new HashMap<TaskSource<?>, Boolean>(taskResults);
		}
		for (Map.Entry<BasePendingResult<?>, Boolean> pendingResult : copy_pendingResults.entrySet()) {
            // The flag marks entries that fail on any call, not only on a service disconnect.
            if (fromServiceDisconnect || pendingResult.getValue()) {
                pendingResult.getKey().h(status);
            }
		}
		for (Map.Entry<TaskSource<?>, Boolean> taskResult : copy_taskResults.entrySet()) {
            if (fromServiceDisconnect || taskResult.getValue()) {
            	taskResult.getKey().setException(new StatusException(status));
            }
		}
	}
}
