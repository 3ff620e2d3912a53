// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package apiclient;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import common.AccountAccessor;
import connection.ConnectionStatus;

public final class ApiManager {
    private ApiManager() {
    }

    public abstract static class ConnectionCallbacks implements SignInCallback {
        public AccountAccessor accessor;
        public Set<Scope> scopes;
        public boolean connected;
        public Client client;

        public abstract void onFailure(ConnectionStatus status);
    }

    public interface Client {
        void requestService(AccountAccessor accessor, Set<Scope> scopes);
    }
}
