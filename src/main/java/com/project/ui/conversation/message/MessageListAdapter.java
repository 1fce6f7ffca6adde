/*
 * Fills each message_list_item row from a MessageListItem. It shows an avatar and gender icon from
 * the attached Friend, the name as title, the message text, the precomputed time text and an
 * unread badge. The badge is hidden whenever getUnreadCountText gives null or empty, which happens
 * for counts of zero or below.
 */
package com.project.ui.conversation.message;

import android.content.Context;
import android.text.TextUtils;

import com.project.storage.db.Friend;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.widget.common.BadgeView;

/**
 * 消息列表适配器
 */
class MessageListAdapter extends JavaBeanAdapter<MessageListItem> {

    public MessageListAdapter(Context context) {
        super(context, R.layout.message_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, MessageListItem item) {
        bindAvatar(holder, item);

        // 消息摘要
        holder.setTextView(R.id.title, item.name);
        bindMessage(holder, item);

        holder.setTextView(R.id.time, item.timeText);

        BadgeView unread = (BadgeView) holder.getView(R.id.unread);
        String text = item.getUnreadCountText();

        if (TextUtils.isEmpty(text)) {
            unread.hide();          // 未读数量为0时隐藏小红点
        } else {
            unread.setText(text);   // 更新未读消息数量
            unread.show();          // 显示小红点
        }
    }

    private void bindAvatar(ViewHolder holder, MessageListItem item) {
        Friend friend = item.friend;

        // 绑定头像，默认背景头像
        AvatarImageView.display(holder, R.id.avatar, item.getFriendAvatarUrl());

        // 显示性别
        holder.setVisible(R.id.gender, friend != null);
        if (friend != null) {
            // As in the friend list, any gender other than 1 shows the female icon.
            boolean isFemale = (friend.gender != 1);
            holder.setImageView(R.id.gender, isFemale ? R.drawable.icon_female : R.drawable.icon_male);
        }

    }

    private void bindMessage(ViewHolder holder, MessageListItem item) {
        holder.setTextView(R.id.content, item.message);

    }

}
