package api.impl;

import android.os.Bundle;

import java.util.Collections;

import api.ApiDefinition;
import api.CallResult;
import connection.ConnectionStatus;

public final class DisconnectedState implements ConnectionState {
  public final ClientManager owner;

  public DisconnectedState(final ClientManager mm) { owner = mm; }

  @Override
  public final void disconnect() {
    final var o = owner;
    for (final var c : o.clients.values()) { c.disconnect(); }
    o.apiClient.scopes = Collections.emptySet();
  }

  @Override
  public final void connect() {
    final var c = owner;
    c.lock.lock();
    try {
      c.state = new ClientImpl(
              c               ,
              c.clientSettings,
              c.apisRequested ,
              c.availability  ,
              c.clientBuilder ,
              c.lock          ,
              c.context       );
      // The new client state is put into its disconnected starting point before waiters are
      // signalled.
      c.state.disconnect();
      c.condition.signalAll();
    } finally { c.lock.unlock(); }
  }

  @Override
  public final boolean isConnected() { return true; }

  /**
   * Calls are rejected in this state: enqueue always throws IllegalStateException.
   */
  @Override
  public final <A extends ApiDefinition.BaseClient,
      T extends com.google.android.gms.common.api.internal.a_2<? extends CallResult, A>>
  T enqueue(final T ocs) {
    throw new IllegalStateException(
            "GoogleApiClient is not connected yet.");
  }

  /**
   * Suspension, failure and connected events are ignored in this state.
   */
  @Override
  public final void onConnectionSuspended(final int cause) { }

  @Override
  public final void onConnectionFailed(final ConnectionStatus result,
                                       final ApiDefinition<?> api,
                                       final boolean b) { }

  @Override
  public final void onConnected(final Bundle connectionHint) { }
}
