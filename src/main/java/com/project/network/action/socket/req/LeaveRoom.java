/*
 * Socket request with code 312 that carries a team id plus the session user's id and token. It
 * returns itself from buildData, serializes this object through GsonUtil, and supplies no response
 * handler.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class LeaveRoom implements SocketBuilder, JsonEntity {

  private final int userId = MySession.getUser().id;
  /**
   * The token is read at construction alongside the user id, so both reflect the session at that
   * moment.
   */
  private final String token = MySession.getToken();
  private final String teamId;

  public LeaveRoom(String teamId) {
    this.teamId = teamId;
  }

  @Override
  public int cmd() {
    return 312;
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
