/*
 * List adapter for the invite screen's user rows. Every update or append re-sorts the whole list
 * so online users come first and offline users last. Each row shows the profile card; online rows
 * get an invite button sending an Invite socket request for the fragment's team and, for
 * non-friends, an add-friend button opening AddFriendDialog, while other rows show a status
 * instead. It reads the owning fragment's tab and params at click time.
 */
package com.project.ui.home.invite;

import android.app.Dialog;
import android.view.View;

import com.project.app.MyApp;
import com.project.app.bean.GameData;
import com.project.app.config.ImageTransformer;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.Invite;
import com.project.widget.LevelStar;
import com.lorlenia.tongxue.R;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.ui.widget.AvatarImageView;
import engine.android.util.ui.UIUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

class InviteAdapter extends JavaBeanAdapter<FriendListData> implements Comparator<FriendListData> {
    /**
     * Owner fragment; its checked tab and params.teamId are read when a row button is clicked.
     */
    InviteFragment fragment;

    public InviteAdapter(InviteFragment fragment) {
        super(fragment.getContext(), R.layout.invite_list_item);
        this.fragment = fragment;
    }

    @Override
    public void update(Collection<? extends FriendListData> items) {
        // Sorting after super orders the newly stored items; on append the whole list is
        // re-sorted, so a later page's online users move above earlier offline ones.
        super.update(items);
        sort();
    }

    @Override
    public void addAll(Collection<? extends FriendListData> items) {
        super.addAll(items);
        sort();
    }

    private void sort() {
        // Collections.sort is stable, so rows with equal status keep their received order.
        Collections.sort(getItems(), this);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final FriendListData item) {
        boolean female = (item.gender != 1);
        // onlineStatus 1 is online and 0 offline; any other value is neither, e.g. 2 shows the
        // game marker.
        boolean online = (item.onlineStatus == 1);
        boolean offline = (item.onlineStatus == 0);

        AvatarImageView avatar = (AvatarImageView) holder.getView(R.id.avatar);
        avatar.getBackground().setLevel(female ? 1 : 0);
        avatar.display(ImageTransformer.getAvatarUrl(item.imgPath));
        holder.setImageView(R.id.gender, female ? R.drawable.icon_female : R.drawable.icon_male);
        holder.setTextView(R.id.name, item.nickName);
        holder.setImageView(R.id.level_title, GameData.getLevelIcon(item.frontTitle));
        ((LevelStar) holder.getView(R.id.level_star)).setStar(item.frontLevel);
        holder.setTextView(R.id.grade, item.gradeName);

        // Buttons only for online rows, the status area for all others.
        holder.setVisible(R.id.btn_container, online);
        holder.setVisible(R.id.status, !online);

        if (online) {
            // Friends get no add button, and the listener is only attached for non-friends.
            holder.setVisible(R.id.add_friend, !item.isFriend);
            if (!item.isFriend) {
                holder.getView(R.id.add_friend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MySoundPlayer.getInstance().soundClick();
                        // Nearby tab gives TYPE_NEARBY; any other tab, friend included, gives
                        // TYPE_SCHOOL.
                        int checkedId = fragment.tab.getCheckedRadioButtonId();
                        Dialog dialog = new AddFriendDialog(getContext(), item, checkedId == R.id.tab_nearby);
                        fragment.getBaseActivity().showDialog("add_friend", dialog);
                    }
                });
            }

            holder.getView(R.id.invite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MySoundPlayer.getInstance().soundClick();
                    // Uses the team id passed into InviteActivity.
                    MyApp.global().getSocketManager().sendSocketRequest(new Invite(item.userId, fragment.params.teamId));
                }
            });
        } else {
            // Status 0 shows the offline mark; any other non-online value shows the game mark.
            holder.setVisible(R.id.game, !offline);
            holder.setVisible(R.id.offline, offline);
        }
    }

    private void setEnabled(ViewHolder holder, boolean enabled) {
        for (View child : UIUtil.getAllViews(holder.getConvertView())) {
            child.setEnabled(enabled);
        }
    }

    @Override
    public int compare(FriendListData lhs, FriendListData rhs) {
        // Online maps to -1, offline to 1, others to 0, e.g. online against offline gives -1 - 1 =
        // -2, so online sorts first; results stay within -2..2.
        return processStatus(lhs.onlineStatus) - processStatus(rhs.onlineStatus);
    }

    // 在线排前，离线排后
    private int processStatus(int status) {
        if (status == 1) {
            return -1;
        } else if (status == 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
