/*
 * Socket request with code 225 pairing a caller-given title with the session user's id in a field
 * named createby. It serializes itself through GsonUtil and attaches no response handler.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class EditWorldTitle implements SocketBuilder, JsonEntity {

  private final String title;
  /**
   * Filled from MySession when the object is built, so it names the user logged in at
   * construction, not at send time.
   */
  private final int createby = MySession.getUser().id;

  public EditWorldTitle(String title) {
    this.title = title;
  }

  @Override
  public int cmd() {
    return 225;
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
