package api.impl;

import api.ApiHandle;

/**
 * Links a call handler, a client id and a request handle as a single record.
 */
public final class ApiRecord {
  public final CallHandler holder;
  public final int clientId;
  public final ApiHandle<?> request;

  public ApiRecord(final CallHandler host, final int id, final ApiHandle<?> ro) {
    holder   = host;
    clientId = id;
    request  = ro;
  }
}
