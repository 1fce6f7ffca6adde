/*
 * Binds each member record into one row of the member list. A row shows avatar, name, gender icon,
 * level title icon, star count, school and grade.
 */
package com.project.ui.world;

import android.content.Context;

import com.project.app.bean.GameData;
import com.project.app.config.ImageTransformer;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.ui.widget.AvatarImageView;

/**
 * 黑板报成员
 */
class UserListAdapter extends JavaBeanAdapter<FriendListData> {

    public UserListAdapter(Context context) {
        super(context, R.layout.world_user_list_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, FriendListData item) {
        // The stored image path is turned into a full avatar URL before loading.
        AvatarImageView.display(holder, R.id.avatar, ImageTransformer.getAvatarUrl(item.imgPath));
        holder.setTextView(R.id.name, item.nickName);
        // Gender 1 shows the male icon; any other value shows the female icon.
        holder.setImageView(R.id.gender, item.gender == 1 ? R.drawable.icon_male : R.drawable.icon_female);
        holder.setImageView(R.id.level_title, GameData.getLevelIcon(item.frontTitle));
        ((LevelStar) holder.getView(R.id.level_star)).setStar(item.frontLevel);
        holder.setTextView(R.id.school, item.schoolName);
        holder.setTextView(R.id.grade, item.gradeName);
    }
}
