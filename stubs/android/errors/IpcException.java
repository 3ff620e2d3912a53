// Plain stand-in for a Google Play services messenger-IPC type that the merged billing runnables name in branches nothing reaches (not served here).
package errors;

public final class IpcException extends Exception {
    public IpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
