/*
 * Sends a chat Message with code 233 and reports back whether it went out. toJson serializes
 * message.toProtocol() through GsonUtil; buildResponse returns this, so the socket layer calls
 * either response on a reply or timeout once getTimeout elapses, and each ends in
 * MessageDAO.sendoutMessage with true or false.
 */
package com.project.network.action.socket.req;

import com.project.storage.dao.MessageDAO;
import com.project.storage.db.Message;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.network.socket.SocketResponse.Callback;
import engine.android.framework.network.socket.SocketResponse.SocketTimeout;
import engine.android.framework.util.GsonUtil;

public class SendChatMessage implements SocketBuilder, JsonEntity, SocketTimeout {

  /**
   * The same Message instance is used for the payload and for both outcome updates.
   */
  private final Message message;

  public SendChatMessage(Message message) {
    this.message = message;
  }

  @Override
  public int cmd() {
    return 233;
  }

  @Override
  public JsonEntity buildData() {
    return this;
  }

  @Override
  public String toJson() {
    return GsonUtil.toJson(message.toProtocol());
  }

  @Override
  public SocketResponse buildResponse() {
    // Returning this, not null, is what routes the reply and the timeout back into this object.
    return this;
  }

  @Override
  public void response(int cmd, String data, Callback callback) {
    // Any reply counts as success here; cmd, data and callback are not inspected.
    MessageDAO.sendoutMessage(message, true);
  }

  @Override
  public int getTimeout() {
    // A fixed 30000 is reported as the timeout value.
    return 30000;
  }

  @Override
  public void timeout(Callback callback) {
    MessageDAO.sendoutMessage(message, false);
  }

}
