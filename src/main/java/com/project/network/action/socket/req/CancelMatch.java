/*
 * Socket request with code 402 built from a team id and the current session user's id. buildData
 * returns this, toJson serializes this object through GsonUtil, and no SocketResponse is attached.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class CancelMatch implements SocketBuilder, JsonEntity {

  private final String teamId;
  /**
   * This is read from MySession once, while the object is constructed, so a CancelMatch built
   * before a user change still carries the earlier id.
   */
  private final int userId = MySession.getUser().id;

  public CancelMatch(String teamId) {
    this.teamId = teamId;
  }

  @Override
  public int cmd() {
    return 402;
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
