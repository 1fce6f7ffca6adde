/*
 * Builds the conversation list. For each friend it fetches the newest message in the conversation
 * keyed by the friend's id, skips friends with no messages, and attaches the unread count. It then
 * sorts the rows newest first. A custom observer registers on both the Message and Friend tables,
 * so a change in either calls refresh and reloads.
 */
package com.project.ui.conversation.message;

import android.content.Context;

import com.project.storage.dao.FriendDAO;
import com.project.storage.dao.MessageDAO;
import com.project.storage.dao.UserDAOManager;
import com.project.storage.db.Friend;
import com.project.storage.db.Message;

import engine.android.dao.DAOTemplate;
import engine.android.dao.util.JavaBeanLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 加载会话列表：每个有聊天记录的好友一行（最新一条消息及未读数量），最新的在前。<br>
 * 消息表或好友表变化时自动刷新
 */
class MessageListLoader extends JavaBeanLoader<MessageListItem> {

    public MessageListLoader(Context context) {
        super(context, UserDAOManager.BaseDAO.dao);
        // This observer is used instead of listen so that changes to both tables reload the list.
        setDataChangeObserver(new MessageChangeObserver());
    }

    @Override
    public Collection<MessageListItem> loadInBackground() {
        List<MessageListItem> list = new ArrayList<MessageListItem>();
        for (Friend friend : FriendDAO.getFriendList()) {
            String conversation = String.valueOf(friend.id);
            // Descending creation_time, then descending _id, makes get() return the latest
            // message; on a time tie the higher _id wins.
            Message message = dao.find(Message.class)
                    .where("conversation = ?", conversation)
                    .orderDesc("creation_time")
                    .orderDesc("_id")
                    .get();
            // Friends without any message produce no row.
            if (message != null) {
                MessageListItem item = new MessageListItem(message, friend);
                item.unreadCount = MessageDAO.getUnreadMessageCount(conversation);
                list.add(item);
            }
        }

        Collections.sort(list, new Comparator<MessageListItem>() {
            @Override
            public int compare(MessageListItem lhs, MessageListItem rhs) {
                // Comparing rhs before lhs gives descending time, e.g. times 200 and 100 put 200
                // first; Long.compare avoids the overflow that subtracting longs could cause.
                return Long.compare(rhs.time, lhs.time);
            }
        });
        return list;
    }

    /**
     * 会话数据来自消息表和好友表（名称、头像），监听这两张表
     */
    private class MessageChangeObserver extends DataChangeObserver implements DAOTemplate.DAOListener {

        @Override
        public void registerObserver(Context context) {
            // Both registrations must be undone in unregisterObserver with this same listener
            // instance.
            dao.registerListener(Message.class, this);
            dao.registerListener(Friend.class, this);
        }

        @Override
        public void unregisterObserver(Context context) {
            dao.unregisterListener(Message.class, this);
            dao.unregisterListener(Friend.class, this);
        }

        @Override
        public void onChange() {
            // Any change in either table reloads the whole list through the loader.
            refresh();
        }
    }
}
