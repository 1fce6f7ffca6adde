/*
 * Socket request with code 223 that sends a message from the session user without any team id. The
 * constructor fills only the sender, one of three setters chooses type and content, and toJson
 * serializes the MessageData through GsonUtil with no response handler.
 */
package com.project.network.action.socket.req;

import android.graphics.Bitmap;
import android.util.Base64;

import com.project.app.MyContext;
import com.project.app.MySession;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.MessageData;
import engine.android.framework.util.GsonUtil;
import engine.android.util.image.ImageUtil;

public class SendWorldMessage implements SocketBuilder, JsonEntity {

  /**
   * If no setter is called, messageType and content stay at MessageData's initial values.
   */
  private final MessageData data = new MessageData();

  public SendWorldMessage() {
    // The sender is fixed at construction from MySession, and teamId is never set in this class.
    data.sendUser = MySession.getUser().id;
  }

  public void setText(String text) {
    data.messageType = 1;
    // Type 1 sends the text exactly as passed.
    data.content = text;
  }

  public void setIcon(Bitmap bitmap) {
    data.messageType = 2;
    // Type 2 encodes the bytes from ImageUtil.image2bytes as Base64 with DEFAULT flags, which
    // wraps long output onto new lines.
    data.content = Base64.encodeToString(ImageUtil.image2bytes(bitmap), Base64.DEFAULT);
  }

  public void setEmotion(int emotionKey) {
    data.messageType = 3;
    // Type 3 sends the resource entry name, and an unknown id makes getResourceEntryName throw.
    data.content = MyContext.getResources().getResourceEntryName(emotionKey);
  }

  @Override
  public int cmd() {
    return 223;
  }

  @Override
  public JsonEntity buildData() {
    return this;
  }

  @Override
  public String toJson() {
    return GsonUtil.toJson(data);
  }

  @Override
  public SocketResponse buildResponse() {
    return null;
  }

}
