/*
 * Runnable whose run does nothing, for places that need a Runnable but no work.
 */
package app.chat;

public final class NoOpRunnable implements Runnable {
    @Override
    public void run() {
        // no-op
    }
}
