// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public abstract class ChainedContinuation {
    public Object continuation;
    public TaskCompletion resultTask;

    public abstract void onFailure(Exception e);

    public abstract void onCanceled();
}
