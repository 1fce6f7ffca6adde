/*
 * Builds a socket request with fixed command code 391: buildData returns this object as its
 * JsonEntity, toJson turns the object into JSON through GsonUtil, and buildResponse supplies no
 * SocketResponse.
 */
package com.project.network.action.socket.req;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class AcceptFriend implements SocketBuilder, JsonEntity {

  /**
   * No constructor sets these public fields, so callers assign them before sending; if left unset,
   * applyId stays null and the ints stay 0.
   */
  public String applyId;
  public int toUserId;
  public int applyResultType;

  @Override
  public int cmd() {
    return 391;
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
