/*
 * Socket request with code 302 naming a sender, a recipient and a team. The object serializes
 * itself through GsonUtil as its own JsonEntity, and no SocketResponse is provided.
 */
package com.project.network.action.socket.req;

import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.util.GsonUtil;

public class Invite implements SocketBuilder, JsonEntity {

  /**
   * The sender always comes from MySession at construction, never from the constructor arguments.
   */
  private final int sendUserId = MySession.getUser().id;
  private final int toUserId;
  private final String teamId;

  /**
   * The parameter called userId is stored as toUserId, the recipient; for example, Invite(42,
   * teamId) sets toUserId to 42.
   */
  public Invite(int userId, String teamId) {
    this.toUserId = userId;
    this.teamId = teamId;
  }

  @Override
  public int cmd() {
    return 302;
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
