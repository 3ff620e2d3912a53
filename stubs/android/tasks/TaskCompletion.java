// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public abstract class TaskCompletion extends TaskHandle {
    public abstract void setResult(Object result);

    public abstract void setException(Exception e);

    public abstract void setCanceled();
}
