/*
 * Socket request with code 381 whose JSON is this object passed to GsonUtil; buildData hands back
 * this and buildResponse returns null.
 */
package com.project.network.action.socket.req;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class AddFriend implements SocketBuilder, JsonEntity {

  /**
   * There is no constructor for these public fields, so the caller fills them before sending; any
   * left untouched keep the int default 0.
   */
  public int sendUserId;
  public int addType;
  public int toUserId;

  @Override
  public int cmd() {
    return 381;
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
