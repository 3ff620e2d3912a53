// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package common;

import android.os.IBinder;

import connection.ConnectionStatus;

public final class AccountResponse {
    public ConnectionStatus connectionResult;
    public IBinder accessorBinder;
}
