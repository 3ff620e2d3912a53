// Plain stand-in for a Google Play services messenger-IPC type that the merged billing runnables name in branches nothing reaches (not served here).
package messaging;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

public final class ServiceBridge {
    public final Messenger messenger;

    public ServiceBridge(IBinder binder) throws RemoteException {
        messenger = new Messenger(binder);
    }
}
