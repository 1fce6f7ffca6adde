/*
 * Socket request with code 212 that sends a team message from the session user. The constructor
 * fills the sender and team in a MessageData, one of three setters picks the message type and
 * content, and toJson serializes only that data through GsonUtil.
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

public class SendMessage implements SocketBuilder, JsonEntity {

  /**
   * Only the last setter called decides what is sent, since each overwrites both messageType and
   * content.
   */
  private final MessageData data = new MessageData();

  public SendMessage(String teamId) {
    data.sendUser = MySession.getUser().id;
    data.teamId = teamId;
  }

  public void setText(String text) {
    data.messageType = 1;
    // Type 1 carries the text unchanged.
    data.content = text;
  }

  public void setIcon(Bitmap bitmap) {
    data.messageType = 2;
    // Type 2 carries the bitmap's bytes as Base64 text; Base64.DEFAULT inserts line breaks into
    // long output, so the receiving side must accept them.
    data.content = Base64.encodeToString(ImageUtil.image2bytes(bitmap), Base64.DEFAULT);
  }

  public void setEmotion(int emotionKey) {
    data.messageType = 3;
    // Type 3 carries the resource entry name, e.g. "smile" for R.drawable.smile, rather than the
    // numeric id; these type numbers differ from SendEmotion, where an emotion is type 2.
    data.content = MyContext.getResources().getResourceEntryName(emotionKey);
  }

  @Override
  public int cmd() {
    return 212;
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
