// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public final class ContinuationEntry {
    public TaskContinuation continuation;
    public TaskCompletion resultTask;
}
