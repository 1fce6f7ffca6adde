/*
 * Database row for one chat message, mapped to the message table by annotations, with conversions
 * to and from the socket ChatMessage. The conversation column holds the other party's user id as
 * text, whoever sent the message. The setters choose the type and fill content: plain text for 1,
 * a Base64 bitmap for 2, a resource entry name for 3.
 */
package com.project.storage.db;

import android.graphics.Bitmap;
import android.util.Base64;

import com.project.app.MyContext;
import com.project.app.MySession;

import engine.android.dao.annotation.DAOPrimaryKey;
import engine.android.dao.annotation.DAOProperty;
import engine.android.dao.annotation.DAOTable;
import engine.android.framework.protocol.socket.ChatMessage;
import engine.android.util.image.ImageUtil;

/**
 * 聊天消息.<br>
 * 消息类型：1文字 2图片（Base64） 3表情（资源名称）
 */
@DAOTable(name = "message")
public class Message {

    /** 发送状态：已发出（接收的消息也是此状态） */
    public static final int STATUS_SENT = 0;
    /** 发送状态：正在发送 */
    public static final int STATUS_SENDING = 1;
    /** 发送状态：发送失败 */
    public static final int STATUS_FAIL = 2;

    /**
     * Auto-incremented row key.
     */
    @DAOPrimaryKey(column = "_id", autoincrement = true)
    public long id;

    /** 会话（对方用户ID） */
    @DAOProperty(column = "conversation")
    public String conversation;

    @DAOProperty(column = "content")
    public String content;

    @DAOProperty(column = "message_type")
    public int messageType;

    @DAOProperty(column = "creation_time")
    public long creationTime;

    /** 收到的消息（否则是自己发出的） */
    @DAOProperty(column = "is_received")
    public boolean isReceived;

    @DAOProperty(column = "is_read")
    public boolean isRead;

    @DAOProperty(column = "status")
    public int status;

    public Message() {
    }

    /**
     * The conversation is the other side: the sender of a received message, the receiver of one
     * this user sent.
     */
    public Message fromProtocol(ChatMessage data) {
        // With the current user 5, a message from 8 to 5 becomes received with conversation "8",
        // and one from 5 to 8 becomes sent with conversation "8".
        isReceived = data.sendUser != MySession.getUser().id;
        conversation = String.valueOf(isReceived ? data.sendUser : data.toUser);
        content = data.content;
        messageType = data.messageType;
        creationTime = data.creationTime;
        // isRead is left as it is; MessageLogic.receiveMessage sets it for received messages.
        status = STATUS_SENT;
        return this;
    }

    public ChatMessage toProtocol() {
        ChatMessage data = new ChatMessage();
        data.sendUser = MySession.getUser().id;
        // Integer.parseInt needs conversation to hold a numeric id, or NumberFormatException is
        // thrown.
        data.toUser = Integer.parseInt(conversation);
        data.content = content;
        data.messageType = messageType;
        data.creationTime = creationTime;
        return data;
    }

    public void setText(String text) {
        messageType = 1;
        content = text;
    }

    public void setIcon(Bitmap bitmap) {
        messageType = 2;
        // Base64.DEFAULT wraps long output with line breaks, and content keeps that text as is.
        content = Base64.encodeToString(ImageUtil.image2bytes(bitmap), Base64.DEFAULT);
    }

    /**
     * @param emotion 表情图片资源ID（保存其资源名称）
     */
    public void setEmotion(int emotion) {
        messageType = 3;
        // Only the entry name is stored, not the numeric id; an unknown id makes
        // getResourceEntryName throw Resources.NotFoundException.
        content = MyContext.getResources().getResourceEntryName(emotion);
    }
}
