/*
 * Socket request with code 221 whose only instance state is the session user's id; it serializes
 * itself through GsonUtil and supplies no response handler.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class ToWorld implements SocketBuilder, JsonEntity {

  /**
   * Set at construction from MySession.
   */
  private final int userId = MySession.getUser().id;

  @Override
  public int cmd() {
    return 221;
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
    return GsonUtil.toJson(this);
  }

}
