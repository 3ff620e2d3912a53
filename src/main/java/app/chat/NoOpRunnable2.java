/*
 * Runnable whose run() does nothing, for places that require a Runnable.
 */
package app.chat;

public final class NoOpRunnable2 implements Runnable {
    @Override
    public final void run() {
    }
}
