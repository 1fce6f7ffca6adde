/*
 * Socket request with code 602 carrying two caller-given ints, an answer string and the session
 * user's id. buildData returns this, toJson serializes this object with GsonUtil, and
 * buildResponse gives null.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class SelectAnswer implements SocketBuilder, JsonEntity {

  private final int id;
  private final int number;
  /**
   * Stored from the constructor's op argument unchanged; a null op stays null.
   */
  private final String answer;
  private final int userId;

  public SelectAnswer(int id, int number, String op) {
    this.id = id;
    this.number = number;
    this.answer = op;
    // Assigned in the constructor instead of an initializer, with the same effect: the session
    // user at construction time is recorded.
    this.userId = MySession.getUser().id;
  }

  @Override
  public int cmd() {
    return 602;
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
