/*
 * Reuses the invite dialog's profile card to offer sending a friend request to another user. Each
 * constructor converts its source record (a team member or a friend-list entry) into InviteData
 * inside the super call, then records the channel the request came from as one of the TYPE_
 * constants. Confirming plays a click sound, sends an AddFriend socket request with the session
 * user's id, the target's id from data.sendUserId and that type, then dismisses.
 */
package com.project.ui.home.invite;

import android.content.Context;
import android.os.Bundle;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.AddFriend;

import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.protocol.socket.InviteData;
import engine.android.framework.protocol.socket.RoomMember;

public class AddFriendDialog extends BeInviteDialog {
    /**
     * Channel code sent as addType; BeFriendDialog maps the same constants back to a label for the
     * user who receives the request.
     */
    private final int type;

    public static final int TYPE_MEMBER = 1;// 组队
    public static final int TYPE_NEARBY = 2;// 附近
    public static final int TYPE_SCHOOL = 3;// 同校
    public static final int TYPE_WORLD = 4;// 黑板报

    public AddFriendDialog(Context context, RoomMember data) {
        super(context, convert(data));
        this.type = TYPE_MEMBER;
    }

    public AddFriendDialog(Context context, FriendListData data) {
        super(context, convert(data));
        this.type = TYPE_WORLD;
    }

    /**
     * near true gives TYPE_NEARBY and false gives TYPE_SCHOOL; InviteAdapter passes true only when
     * its nearby tab is checked.
     */
    public AddFriendDialog(Context context, FriendListData data, boolean near) {
        super(context, convert(data));
        this.type = near ? TYPE_NEARBY : TYPE_SCHOOL;
    }

    /**
     * Static so it can run inside super(...); copies only the fields the profile card shows, so
     * level and teamId stay unset.
     */
    private static InviteData convert(RoomMember data) {
        InviteData inviteData = new InviteData();
        inviteData.sendUserId = data.userId;
        inviteData.imgPath = data.imgPath;
        inviteData.sendUserName = data.nickName;
        inviteData.title = data.title;
        inviteData.gender = data.gender;
        inviteData.frontLevel = data.frontLevel;
        inviteData.frontTitle = data.frontTitle;
        return inviteData;
    }

    private static InviteData convert(FriendListData data) {
        InviteData inviteData = new InviteData();
        inviteData.sendUserId = data.userId;
        inviteData.imgPath = data.imgPath;
        inviteData.sendUserName = data.nickName;
        inviteData.title = data.title;
        inviteData.gender = data.gender;
        inviteData.frontLevel = data.frontLevel;
        inviteData.frontTitle = data.frontTitle;
        return inviteData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the base onCreate without calling it, so the ok button keeps its layout
        // background rather than be_invite_ok.
        setTitle("添加好友");
        tip.setText("添加好友一起刷题、互动。");
        cancel.setText("取消");
        ok.setText("确认");
    }

    @Override
    void ok() {
        MySoundPlayer.getInstance().soundClick();
        addFriend();
        dismiss();
    }

    private void addFriend() {
        AddFriend action = new AddFriend();
        // 我的ID
        action.sendUserId = MySession.getUser().id;
        // 对方的ID
        action.toUserId = data.sendUserId;
        // 添加类型
        action.addType = type;
        // 发送添加好友请求
        MyApp.global().getSocketManager().sendSocketRequest(action);
    }
}
