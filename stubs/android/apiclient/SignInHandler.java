// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package apiclient;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import signin.ClientBuilder;

public final class SignInHandler {
    public static final ClientBuilder defaultBuilder = new ClientBuilder();
    public SignInCallback callback;
    public Set<Scope> scopes;
    public SignInClient signInClient;

    public interface SignInClient {
        void disconnect();
    }
}
