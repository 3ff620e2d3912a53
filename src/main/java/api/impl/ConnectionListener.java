package api.impl;

import android.os.Bundle;

import connection.ConnectionStatus;

/**
 * Receives connection events: connected with an optional hint, suspended with a cause, or failed
 * with a status.
 */
public interface ConnectionListener {
  void onConnected(Bundle aConnectionHint);
  void onConnectionSuspended(int aCause);
  void onConnectionFailed(ConnectionStatus aResult);
}
