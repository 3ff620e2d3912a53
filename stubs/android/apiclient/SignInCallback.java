// Plain stand-in for a Google Play services sign-in type that the merged billing runnables name in branches nothing reaches (not served here).
package apiclient;

public interface SignInCallback {
}
