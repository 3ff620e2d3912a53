// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

public final class CompleteCallbackEntry {
    public final Object lock = new Object();
    public Listener listener;

    public interface Listener {
        void onComplete(TaskHandle task);
    }
}
