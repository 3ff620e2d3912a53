/*
 * Runnable whose run does nothing, for callers that need a no-op task.
 */
package app.chat;

public final class EmptyRunnable implements Runnable {
	@Override
	public final void run() { }
}
