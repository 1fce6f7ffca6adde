/*
 * Socket request with code 618 built from a team id and the session user's id. buildData returns
 * this, toJson passes this object to GsonUtil, and buildResponse returns null.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class GameAgain implements SocketBuilder, JsonEntity {

  /**
   * Because this is a field initializer, the id comes from MySession at construction; building the
   * request after the session user changes gives the new id.
   */
  private final int userId = MySession.getUser().id;
  private final String teamId;

  public GameAgain(String teamId) {
    this.teamId = teamId;
  }

  @Override
  public int cmd() {
    return 618;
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
