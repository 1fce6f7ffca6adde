/*
 * Socket request with code 701 carrying the session user's id, a room id, a tool id and an
 * optional eliminatingContent. The object serializes itself through GsonUtil as its own JsonEntity
 * and attaches no response handler.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class UseTool implements SocketBuilder, JsonEntity {

  /**
   * The final fields are fixed at construction, with userId read from MySession at that moment.
   */
  public final int userId = MySession.getUser().id;
  public final String roomId;
  public final int toolId;
  /**
   * The only mutable field: the constructor leaves it null, so a caller must assign it after
   * construction and before sending for it to carry a value.
   */
  public String eliminatingContent;

  public UseTool(String roomId, int toolId) {
    this.roomId = roomId;
    this.toolId = toolId;
  }

  @Override
  public int cmd() {
    return 701;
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
