// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public class ExecutionFailure extends Exception {
    public ExecutionFailure(Throwable cause) {
        super(cause);
    }
}
