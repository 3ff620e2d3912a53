// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public final class TaskRunners {
    public static final DirectExecutor immediate = new DirectExecutor();

    private TaskRunners() {
    }
}
