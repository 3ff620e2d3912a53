// Plain stand-in for a Google Play services messenger-IPC type that the merged billing runnables name in branches nothing reaches (not served here).
package messaging;

import android.util.SparseArray;

import java.util.concurrent.Executor;

public abstract class IpcConnection {
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();
    public ServiceBridge messenger;
    public int state;
    public Client client;

    public abstract void fail(int code, String message);

    public abstract void unbindIfIdle();

    public static final class Client {
        public Executor executor;
    }
}
