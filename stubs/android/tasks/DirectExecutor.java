// Plain stand-in for a Google Play services Tasks type that the merged billing runnables name in branches nothing reaches (not served here).
package tasks;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
