// Plain stand-in for a Google Play services messenger-IPC type that the merged billing runnables name in branches nothing reaches (not served here).
package messaging;

import errors.IpcException;

public abstract class IpcRequest {
    public int requestId;

    public abstract void fail(IpcException e);
}
