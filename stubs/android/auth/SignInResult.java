// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package auth;

import common.AccountResponse;
import connection.ConnectionStatus;

public final class SignInResult {
    public ConnectionStatus connectionResult;
    public AccountResponse accountResponse;
}
