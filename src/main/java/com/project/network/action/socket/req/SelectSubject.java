/*
 * Socket request with code 322 that wraps a SelectSubjectData supplied by the caller. buildData
 * returns this, but toJson serializes only the wrapped data, so this class adds no fields of its
 * own to the payload.
 */
package com.project.network.action.socket.req;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.SelectSubjectData;
import engine.android.framework.util.GsonUtil;

public class SelectSubject implements SocketBuilder, JsonEntity {

  private final SelectSubjectData data;

  /**
   * The reference is kept as given, so changes the caller makes to data before sending show up in
   * the JSON.
   */
  public SelectSubject(SelectSubjectData data) {
    this.data = data;
  }

  @Override
  public int cmd() {
    return 322;
  }

  @Override
  public JsonEntity buildData() {
    return this;
  }

  @Override
  public SocketResponse buildResponse() {
    return null;
  }

  @Override
  public String toJson() {
    // A null data object here would be passed straight to GsonUtil.
    return GsonUtil.toJson(data);
  }

}
