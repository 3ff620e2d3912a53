// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public abstract class TaskHandle {
    public abstract Object getResult();

    public abstract Exception getException();

    public abstract boolean isCanceled();

    public abstract TaskHandle addOnSuccessListener(DirectExecutor executor, ChainedContinuation listener);

    public abstract TaskHandle addOnFailureListener(DirectExecutor executor, ChainedContinuation listener);

    public abstract TaskHandle addOnCanceledListener(DirectExecutor executor, ChainedContinuation listener);
}
