/*
 * Socket request with code 306 that carries a caller-given team id and the session user's id. It
 * returns itself as the JsonEntity, so GsonUtil serializes this object, and it attaches no
 * response handler.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class AcceptInvite implements SocketBuilder, JsonEntity {

  private final String teamId;
  /**
   * This initializer runs at construction, so the id is that of the user in MySession when the
   * object is built, not when it is sent.
   */
  private final int userId = MySession.getUser().id;

  public AcceptInvite(String teamId) {
    this.teamId = teamId;
  }

  @Override
  public int cmd() {
    return 306;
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
