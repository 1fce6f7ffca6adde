/*
 * Static reads and writes on Message rows in the current user's database through the inherited dao
 * field: saving outgoing messages as sending, recording their outcome, counting unread received
 * messages and finding the newest received timestamp. Every call needs UserDAOManager.changeUser
 * to have opened a database first.
 */
package com.project.storage.dao;

import com.project.app.MySession;
import com.project.storage.db.Message;

import engine.android.dao.DAOTemplate;

/**
 * 聊天消息存取（当前用户的数据库）
 * <p>
 * 每次保存或修改都会通知监听{@link Message}的界面。
 */
public class MessageDAO extends UserDAOManager.BaseDAO {

    /**
     * 保存一条要发出的消息（状态为正在发送）
     *
     * @param conversation 会话（对方用户ID）
     * @return 已保存的消息
     */
    public static Message sendMessage(String conversation, Message message) {
        message.conversation = conversation;
        // Server time, so sent and received messages sort on one clock.
        message.creationTime = MySession.getServerTime();
        message.isReceived = false;
        // Own messages are stored as read and not received, so they never count toward unread
        // totals.
        message.isRead = true;
        message.status = Message.STATUS_SENDING;
        // Saved before it goes out, so sendoutMessage can later change only its status column.
        dao.save(message);
        return message;
    }

    /**
     * 记录消息发送结果
     */
    public static void sendoutMessage(Message message, boolean success) {
        message.status = success ? Message.STATUS_SENT : Message.STATUS_FAIL;
        dao.update(message, "status");
    }

    /**
     * 未读消息数量
     *
     * @param conversation 会话，null为所有会话
     */
    public static int getUnreadMessageCount(String conversation) {
        DAOTemplate.DAOQueryBuilder<Message> query = dao.find(Message.class);
        if (conversation == null) {
            // With three unread received messages in "7" and two in "9", this branch counts 5,
            // while conversation "7" counts 3.
            query.where("is_received = ? AND is_read = ?", true, false);
        } else {
            query.where("is_received = ? AND is_read = ? AND conversation = ?", true, false, conversation);
        }

        return (int) query.getCount();
    }

    /**
     * 最新一条收到的消息的时间（没有时为0），向服务器获取此后的消息
     */
    public static long getLatestMessageTimestamp() {
        Message message = dao.find(Message.class)
                .where("is_received = ?", true)
                .orderDesc("creation_time")
                .get();
        // Sorting received rows newest first and taking one gives the latest time, or 0 when the
        // table has no received message.
        return message != null ? message.creationTime : 0;
    }
}
