/*
 * Socket request with code 300 carrying a team type plus the session user's id and token. It
 * returns itself as the JsonEntity, GsonUtil serializes it, and buildResponse gives null.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class CreateRoom implements SocketBuilder, JsonEntity {

  /**
   * These constants are static, so they are not instance state and only serve as named values a
   * caller can pass as teamType.
   */
  public static final int TYPE_FUN = 1;
  public static final int TYPE_RACE = 2;

  private final int userId = MySession.getUser().id;
  /**
   * Both the user id and the token are captured from MySession at construction time.
   */
  private final String token = MySession.getToken();
  private final int teamType;

  /**
   * The constructor does not check teamType, so a value other than TYPE_FUN or TYPE_RACE is stored
   * as given.
   */
  public CreateRoom(int teamType) {
    this.teamType = teamType;
  }

  @Override
  public int cmd() {
    return 300;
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
