// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package common;

import android.os.IBinder;
import android.os.IInterface;

public interface AccountAccessor extends IInterface {
    final class Binding {
        public static final int tag = 0;

        public static final class RemoteAccessor implements AccountAccessor {
            public final IBinder binder;

            public RemoteAccessor(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
