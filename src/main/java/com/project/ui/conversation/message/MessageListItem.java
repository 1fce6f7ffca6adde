/*
 * Holds one row of the message list. Its date range and time text are computed once at
 * construction from the message time via DateRangeLookUp. The Message-based constructor takes the
 * name from the friend, replaces image and emoji messages with placeholders, and keeps the Friend
 * for avatar and gender. unreadCount stays mutable and is turned into badge text on request.
 */
package com.project.ui.conversation.message;

import com.project.storage.db.Friend;
import com.project.storage.db.Message;

import engine.android.core.util.CalendarFormat;
import engine.android.util.image.AsyncImageLoader;

/**
 * 消息列表
 */
public class MessageListItem {

    public final long time;
    public long unreadCount;   //未读消息计数

    public final String name;         // 发送消息对方的名称
    public final String message;     // 消息内容

    /**
     * 时间范围
     * <p/>
     * 消息列表时间是变化的, 加入时间范围用于决定时间显示的格式
     */
    public final CalendarFormat.DateRange category;

    /**
     * 时间显示（根据消息的（创建）时间和当前时间的比较而显示不同的格式）
     */
    public final String timeText;

    /**
     * 好友信息
     */
    public Friend friend;

    public MessageListItem(long time, String name, String message) {
        this.time = time;
        this.name = name;
        this.message = message;
        // Null when no range matches, for example a time at or after tomorrow's 00:00 when the
        // table was built.
        this.category = DateRangeLookUp.getDefault().lookup(time);
        this.timeText = formatTime(this.category, time);
    }

    public MessageListItem(Message sys, Friend friend) {
        // friend must be non-null here because its nickName is read before the field is set.
        this(sys.creationTime, friend.nickName, convertMessage(sys));
        this.friend = friend;
    }

    private static String convertMessage(Message message) {
        // Type 2 becomes [图片] and type 3 becomes [表情]; any other type falls through to the raw
        // content.
        switch (message.messageType) {
            case 2: {
                return "[图片]";
            }
            case 3: {
                return "[表情]";
            }
        }
        return message.content;
    }

    private static String formatTime(CalendarFormat.DateRange category, long time) {
        if (category != null) {
            return category.format(time);
        }

        // With no matching range, the time is shown in CalendarFormat's general format instead.
        return CalendarFormat.format(CalendarFormat.getCalendar(time));
    }

    /**
     * 获取好友头像信息
     */
    public AsyncImageLoader.ImageUrl getFriendAvatarUrl() {

        if (friend != null) return friend.getAvatarUrl();

        return null;
    }

    public String getUnreadCountText() {
        return getUnreadCountText(unreadCount);
    }

    public static String getUnreadCountText(long unreadCount) {

        // 未读消息数量大于0才显示
        if (unreadCount > 0) {
            String text = String.valueOf(unreadCount);
            // For example, 5 gives "5", 150 gives "99+", and 0 or a negative count gives null.
            if (unreadCount > 99) {
                text = "99+";   // 数量过大时，使用一个不超过限制的值表示
            }
            return text;
        }
        return null;
    }
}
