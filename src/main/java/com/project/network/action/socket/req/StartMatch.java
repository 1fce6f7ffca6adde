/*
 * Socket request with code 400 that sends the session user's id, a team id and an edition id. It
 * returns itself as its JsonEntity, GsonUtil serializes this object, and buildResponse gives null.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class StartMatch implements SocketBuilder, JsonEntity {

  /**
   * Read from MySession at construction, so the request keeps that user even if the session
   * changes before sending.
   */
  private final int userId = MySession.getUser().id;
  private final String teamId;
  private final int editionId;

  /**
   * Both arguments are stored as given without checks.
   */
  public StartMatch(String teamId, int editionId) {
    this.teamId = teamId;
    this.editionId = editionId;
  }

  @Override
  public int cmd() {
    return 400;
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
