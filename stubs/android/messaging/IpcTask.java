// Plain stand-in for a Google Play services messenger-IPC type that the merged billing runnables name in branches nothing reaches (not served here).
package messaging;

public final class IpcTask implements Runnable {
    public final int type;
    public final IpcConnection connection;

    public IpcTask(int type, IpcConnection connection) {
        this.type = type;
        this.connection = connection;
    }

    @Override
    public void run() {
    }
}
