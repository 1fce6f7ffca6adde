/*
 * Wraps one Message for the chat list, formatting its time once at construction and answering
 * whether it lies within five minutes of another and whether it is still sending or failed.
 */
package com.project.ui.conversation.chat;

import com.project.storage.db.Message;

import engine.android.core.util.CalendarFormat;

/**
 * 聊天消息列表项
 */
class MessageItem {

    /** 两条消息相隔不到5分钟时，后一条不显示时间 */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    public final Message message;

    /** 消息时间显示 */
    public final String time;

    public MessageItem(Message message) {
        this.message = message;
        time = CalendarFormat.format(CalendarFormat.getCalendar(message.creationTime), "yyyy-MM-dd HH:mm");
    }

    /**
     * @return 与该消息的时间相隔是否不到5分钟
     */
    public boolean inFiveMinutes(MessageItem item) {
        // Uses the absolute difference, so order does not matter: 299999 ms apart gives true,
        // exactly 300000 gives false.
        return Math.abs(message.creationTime - item.message.creationTime) < FIVE_MINUTES;
    }

    /** 正在发送 */
    public boolean isSending() {
        return message.status == Message.STATUS_SENDING;
    }

    /** 发送失败 */
    public boolean isSendFail() {
        return message.status == Message.STATUS_FAIL;
    }
}
