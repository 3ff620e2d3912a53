package api.impl;

import android.os.Bundle;

import api.ApiClient;
import connection.ConnectionStatus;

/**
 * Routes connection events to the client, taking its lock whenever access is synchronized or a
 * failure is handled.
 */
public final class ClientCallbacks implements ApiClient.Callbacks, ApiClient.FailureListener {
  public final ClientImpl client;

  public ClientCallbacks(final ClientImpl client) {
    this.client = client;
  }

  @Override
  public final void onConnected(final Bundle connectionHint) {
    final var c = client;
    if (c.settings.synchronizedAccess) {
      c.lock.lock();
      try {
        final var found = c.remoteClient;
        // Under synchronized access the remote client may be unset, so submission is skipped when
        // it is null.
        if (found != null) {
          found.submit(new RemoteCallback(c));
        }
      } finally {
        c.lock.unlock();
      }
    } else {
      // Without synchronized access the remote client is not checked, so it must already be set.
      c.remoteClient.submit(new RemoteCallback(c));
    }
  }

  @Override
  public final void onConnectionSuspended(final int cause) {}

  @Override
  public final void onConnectionFailed(final ConnectionStatus result) {
    final var c1 = client;
    final var lock = c1.lock;
    lock.lock();

    try {
      // While retrying, a failure with no resolution resets and resumes the client instead of
      // reporting it.
      final var aIsSignInClientBroken
              = c1.retrying && !result.hasResolution();

      if (aIsSignInClientBroken) {
        c1 .reset();
        c1 .resume();
      } else { c1 .handleFailure(result); }
    } finally { lock.unlock(); }

  }
}
