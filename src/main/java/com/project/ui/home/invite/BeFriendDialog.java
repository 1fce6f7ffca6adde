/*
 * Shows an incoming friend request on the invite dialog's profile card and lets the user accept or
 * reject it. The FriendData is converted to InviteData for the shared card and also kept for its
 * applyId and addType. Both buttons send an AcceptFriend socket request with the session user and
 * the applyId: ok sends result 1 and dismisses, cancel sends 0 and then cancels.
 */
package com.project.ui.home.invite;

import android.content.Context;
import android.os.Bundle;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.util.MySoundPlayer;
import com.project.network.action.socket.req.AcceptFriend;

import engine.android.framework.protocol.socket.FriendData;
import engine.android.framework.protocol.socket.InviteData;

public class BeFriendDialog extends BeInviteDialog {
    /**
     * Same name as the superclass's InviteData field, so inside this class data means the raw
     * FriendData.
     */
    FriendData data;

    public BeFriendDialog(Context context, FriendData data) {
        super(context, convert(data));
        this.data = data;
    }

    private static InviteData convert(FriendData data) {
        InviteData inviteData = new InviteData();
        inviteData.sendUserId = data.sendUserId;
        inviteData.level = data.level;
        inviteData.imgPath = data.imgPath;
        inviteData.sendUserName = data.sendUserName;
        inviteData.title = data.title;
        inviteData.gender = data.gender;
        inviteData.frontLevel = data.frontLevel;
        inviteData.frontTitle = data.frontTitle;
        return inviteData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("好友邀请");
        // The tip names the channel the request came through, taken from getTypeText.
        tip.setText(String.format("通过【%s】请求添加你为好友", getTypeText()));
        ok.setText("通过");
    }

    /**
     * Maps addType with the same constants AddFriendDialog sends; any other value yields an empty
     * string, e.g. addType 5 shows 通过【】.
     */
    private String getTypeText() {
        switch (data.addType) {
            case AddFriendDialog.TYPE_MEMBER:
                return "组队";
            case AddFriendDialog.TYPE_NEARBY:
                return "附近";
            case AddFriendDialog.TYPE_SCHOOL:
                return "同校";
            case AddFriendDialog.TYPE_WORLD:
                return "黑板报";
        }

        return "";
    }

    @Override
    public void cancel() {
        MySoundPlayer.getInstance().soundClick();
        accept(true);
        super.cancel();
    }

    @Override
    void ok() {
        MySoundPlayer.getInstance().soundClick();
        accept(false);
        dismiss();
    }

    /**
     * reject true gives applyResultType 0, false gives 1.
     */
    private void accept(boolean reject) {
        AcceptFriend action = new AcceptFriend();
        // 我的ID
        action.toUserId = MySession.getUser().id;
        // 请求ID
        action.applyId = data.applyId;
        // 状态(0.拒绝加入,1通过)
        action.applyResultType = reject ? 0 : 1;
        // 发送好友请求处理结果
        MyApp.global().getSocketManager().sendSocketRequest(action);
    }
}
