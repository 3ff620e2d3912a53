package api.impl;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class LifecycleStarter implements Runnable {
  public final ClientHost host;
  public final LifecycleCallback callback;
  public final String key;

  @Override
  public final void run() {
    final var state = host.lifecycleState;
    final var cb = this.callback;
    // Replays lifecycle steps up to the host's current state; saved arguments are passed only when
    // the state is above zero.
    if (state > 0) {
      final var args
              = host.savedState != null
              ? host.savedState.getBundle(key)
              : null;
      cb.d(args);
    }
    // Each later step runs only once the host has reached that level, in ascending order.
    if (host.lifecycleState >= 2) { cb.g(); }
    if (host.lifecycleState >= 3) { cb.e(); }
    if (host.lifecycleState >= 4) { cb.h(); }
    if (host.lifecycleState >= 5) { cb.getClass(); }
  }
}
