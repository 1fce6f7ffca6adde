/*
 * Socket request with code 604 carrying two caller-given ints and the session user's id. buildData
 * returns this, toJson serializes this object through GsonUtil, and no SocketResponse is attached.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class SubmitAnswer implements SocketBuilder, JsonEntity {

  private final int id;
  private final int number;
  private final int userId;

  /**
   * Unlike SelectAnswer, this request has no answer string; it sends only id, number and userId.
   */
  public SubmitAnswer(int id, int number) {
    this.id = id;
    this.number = number;
    // The user id is taken from MySession when the constructor runs.
    this.userId = MySession.getUser().id;
  }

  @Override
  public int cmd() {
    return 604;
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
