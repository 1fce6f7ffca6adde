/*
 * Socket request with code 214 that sends an emotion into a member's room. The constructor copies
 * the member's user, team and room ids into an EmotionData, one of the setEmotion overloads fills
 * its type and content, and toJson serializes only that data.
 */
package com.project.network.action.socket.req;

import com.project.app.MyContext;

import engine.android.framework.network.http.HttpConnectorBuilder.JsonEntity;
import engine.android.framework.network.socket.SocketManager.SocketBuilder;
import engine.android.framework.network.socket.SocketResponse;
import engine.android.framework.protocol.socket.EmotionData;
import engine.android.framework.protocol.socket.RoomMember;
import engine.android.framework.util.GsonUtil;

public class SendEmotion implements SocketBuilder, JsonEntity {

  /**
   * Until a setEmotion overload runs, messageType and content keep EmotionData's own initial
   * values.
   */
  private final EmotionData data = new EmotionData();

  public SendEmotion(RoomMember member) {
    data.sendUser = member.userId;
    data.teamId = member.teamId;
    data.roomId = member.roomId;
  }

  /**
   * Type 1 sends the string as given; a later call to either overload overwrites it.
   */
  public void setEmotion(String emotion) {
    data.messageType = 1;
    data.content = emotion;
  }

  public void setEmotion(int emotionKey) {
    data.messageType = 2;
    // Type 2 sends the resource's entry name, not the id; for a resource declared as
    // R.drawable.smile the content would be "smile". An id Resources cannot resolve makes
    // getResourceEntryName throw.
    data.content = MyContext.getResources().getResourceEntryName(emotionKey);
  }

  @Override
  public int cmd() {
    return 214;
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
