/*
 * Stores incoming chat messages in the current user's database and keeps their read state, then
 * recounts unread messages across all conversations to update the main page badge and the message
 * tab badge. Both entry points write inside one DAO transaction and return early when nothing
 * changes, so no badge event fires then. Both use UserDAOManager.BaseDAO.dao, which stays null
 * until a user's database has been opened.
 */
package com.project.logic;

import com.project.app.event.Events;
import com.project.storage.dao.MessageDAO;
import com.project.storage.dao.UserDAOManager;
import com.project.storage.db.Message;
import com.project.ui.conversation.ConversationActivity;

import engine.android.dao.DAOTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息处理：保存收到的消息，维护未读数量并通知各界面的红点
 */
public class MessageLogic {

    /**
     * 当前正在阅读的会话（对方用户ID），没有时为null
     */
    public static volatile String currentConversation;

    /**
     * 收到聊天消息（推送或从服务器同步）<br>
     * 只保存对方发来的消息，自己发出的消息发送时已保存
     */
    public static void receiveMessage(Message... messages) {
        final List<Message> list = new ArrayList<Message>(messages.length);
        // Reads the volatile field once so every message in this batch is judged against the same
        // conversation even if it changes meanwhile.
        String conversation = currentConversation;
        for (Message message : messages) {
            if (message.isReceived) {
                // 正在阅读该会话时直接已读
                message.isRead = message.conversation.equals(conversation);
                list.add(message);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        UserDAOManager.BaseDAO.dao.execute(new DAOTemplate.DAOTransaction() {
            @Override
            public boolean execute(DAOTemplate dao) throws Exception {
                for (Message message : list) {
                    dao.save(message);
                }

                return true;
            }
        });

        notifyUnreadCount();
    }

    /**
     * 阅读会话：该会话的未读消息都标记为已读
     *
     * @param conversation 会话（对方用户ID）
     */
    public static void readConversation(String conversation) {
        DAOTemplate dao = UserDAOManager.BaseDAO.dao;
        // Loads only received, unread rows of this conversation, so a conversation with none skips
        // both the write and the badge update.
        final List<Message> list = dao.find(Message.class)
                .where("conversation = ? AND is_received = ? AND is_read = ?", conversation, true, false)
                .getAll();
        if (list.isEmpty()) {
            return;
        }

        dao.execute(new DAOTemplate.DAOTransaction() {
            @Override
            public boolean execute(DAOTemplate dao) throws Exception {
                for (Message message : list) {
                    message.isRead = true;
                    // Writes only the is_read column of each row.
                    dao.update(message, "is_read");
                }

                return true;
            }
        });

        notifyUnreadCount();
    }

    /**
     * 通知主页对话卡片及对话界面消息tab的未读红点
     */
    private static void notifyUnreadCount() {
        // Null asks for the count over all conversations, so the tab badge shows the total rather
        // than this conversation's number.
        int count = MessageDAO.getUnreadMessageCount(null);
        Events.notifyMainConversationBadge(count > 0);
        Events.notifyConversationTabBadge(ConversationActivity.TAB_MESSAGE, count);
    }
}
