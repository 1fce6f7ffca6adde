/*
 * Socket request with code 310 that sends the session user's id and an int type derived from a
 * boolean. It serializes itself through GsonUtil and attaches no response handler.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class ReConnect implements SocketBuilder, JsonEntity {

  private final int userId = MySession.getUser().id;
  /**
   * Holds 0 or 1 only, set once by the constructor.
   */
  private final int type;

  public ReConnect(boolean exit) {
    // The flag is inverted into a number: ReConnect(true) stores 0 and ReConnect(false) stores 1.
    this.type = exit ? 0 : 1;
  }

  @Override
  public int cmd() {
    return 310;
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
