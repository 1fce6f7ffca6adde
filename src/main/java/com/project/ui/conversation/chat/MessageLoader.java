/*
 * Loads the messages of one conversation as list items, oldest first, and reloads whenever the
 * Message table changes. Each background load first marks the conversation as read. It then
 * queries rows by conversation key, ordered by creation time with _id breaking ties, and wraps
 * each row in a MessageItem.
 */
package com.project.ui.conversation.chat;

import android.content.Context;

import com.project.logic.MessageLogic;
import com.project.storage.dao.UserDAOManager;
import com.project.storage.db.Message;

import engine.android.dao.util.JavaBeanLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 加载一个会话的聊天消息（按时间先后），消息表变化时自动刷新
 */
class MessageLoader extends JavaBeanLoader<MessageItem> {

    /** 会话（对方用户ID） */
    private final String conversation;

    public MessageLoader(Context context, MessageFragment.MessageParams params) {
        super(context, UserDAOManager.BaseDAO.dao);
        // The conversation key is the peer's id turned into a string, to match the text value
        // compared in the query's conversation column.
        conversation = String.valueOf(params.id);
        // Listening on Message makes every change to that table trigger a new load.
        listen(Message.class);
    }

    @Override
    public Collection<MessageItem> loadInBackground() {
        // 正在阅读该会话，未读消息都已读
        MessageLogic.readConversation(conversation);

        List<Message> messages = dao.find(Message.class)
                .where("conversation = ?", conversation)
                .orderBy("creation_time")
                .orderBy("_id")
                .getAll();
        List<MessageItem> list = new ArrayList<MessageItem>(messages.size());
        for (Message message : messages) {
            list.add(new MessageItem(message));
        }

        return list;
    }
}
