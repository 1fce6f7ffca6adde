/*
 * Binds each FriendListItem to the friend_list_item layout. bindView shows a category header, then
 * a gender-tinted avatar with a gender icon, then name, level title icon, level stars, school and
 * grade from the item's Friend. The header appears only when the row's category differs from the
 * previous row's.
 */
package com.project.ui.conversation.friend;

import android.content.Context;
import android.text.TextUtils;

import com.project.app.bean.GameData;
import com.project.storage.db.Friend;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.ui.widget.AvatarImageView;

/**
 * 好友列表适配器
 */
class FriendListAdapter extends JavaBeanAdapter<FriendListItem> {

    public FriendListAdapter(Context context) {
        super(context, R.layout.friend_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, FriendListItem item) {
        Friend friend = item.friend;

        bindCategory(position, holder, item);
        bindAvatar(holder, friend);

        holder.setTextView(R.id.name, friend.nickName);
        holder.setImageView(R.id.level_title, GameData.getLevelIcon(friend.frontTitle));
        ((LevelStar)holder.getView(R.id.level_star)).setStar(friend.frontLevel);
        holder.setTextView(R.id.school, friend.schoolName);
        holder.setTextView(R.id.grade, friend.gradeName);
    }

    private void bindCategory(int position, ViewHolder holder, FriendListItem item) {
        String category = item.category;
        String previous_category = null;    // 存放上一个好友的首字母（方便对照当前好友的首字母来决定是否隐藏改分类字母）
        // The first row has no predecessor, so previous_category stays null and the header shows
        // unless category is also null, since TextUtils.equals treats two nulls as equal.
        if (position > 0) {
            previous_category = getItem(position - 1).category;
        }

        if (TextUtils.equals(category, previous_category)) {
            holder.setVisible(R.id.category, false);
        } else {
            holder.setVisible(R.id.category, true);
            holder.setTextView(R.id.category, category);
        }
    }

    private void bindAvatar(ViewHolder holder, Friend friend) {
        // Any gender value other than 1, such as 0 or 2, counts as female. The same flag picks
        // background drawable level 1 rather than 0 and the female icon.
        boolean isFemale = (friend.gender != 1);
        AvatarImageView avatar = (AvatarImageView) holder.getView(R.id.avatar);
        avatar.getBackground().setLevel(isFemale ? 1 : 0);
        avatar.display(friend.getAvatarUrl());
        holder.setImageView(R.id.gender, isFemale ? R.drawable.icon_female : R.drawable.icon_male);
    }

}
