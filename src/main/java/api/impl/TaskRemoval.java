package api.impl;

import tasks.OnTaskComplete;
import tasks.Task;
import tasks.TaskSource;

/**
 * Drops a finished task from the tracker.
 */
public final class TaskRemoval implements OnTaskComplete {
	public final PendingCallTracker owner;
	public final TaskSource taskSource;

	public TaskRemoval(PendingCallTracker pendingResultRegistry, TaskSource<?> source) {
		this.owner = pendingResultRegistry;
		this.taskSource = source;
	}

	@Override
	public final void onComplete(Task task) {
		this.owner.taskResults.remove(this.taskSource);
	}
}
