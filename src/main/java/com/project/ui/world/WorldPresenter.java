/*
 * Presenter for the world blackboard, built on the shared chat presenter. It owns the chat adapter
 * and links the adapter back to itself. It passes first-shown messages to one registered listener
 * and requests member details when an avatar is tapped. It also formats the topic and its
 * countdown.
 */
package com.project.ui.world;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.project.logic.ChatPresenter;
import com.project.network.action.http.GetUserDetail;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.socket.WorldData;

/**
 * 世界黑板报：输入面板和发送沿用{@link ChatPresenter}（SendWorldMessage），
 * 另管聊天列表、成员详情的查询和话题倒计时
 */
public class WorldPresenter extends ChatPresenter<WorldFragment> {

    /**
     * 聊天列表中的消息显示出来时通知（每条一次），用于发弹幕
     */
    public interface IDanmuItemShowListener {

        void onItemShow(WorldData.WorldMessage data, JavaBeanAdapter.ViewHolder holder);
    }

    WorldChatAdapter chatAdapter;

    /**
     * 最后点击的头像，tag为其userId，用来认领get_user_detail的返回
     */
    View memberInfoAnchor;

    private IDanmuItemShowListener listener;

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        chatAdapter = new WorldChatAdapter(context);
        // The adapter calls back into this presenter from row bindings, so the link is set before
        // any row binds.
        chatAdapter.presenter = this;
    }

    public void addDanmuMsgListener(IDanmuItemShowListener listener) {
        // Only one listener is held; a second call replaces the first.
        this.listener = listener;
    }

    void onItemShow(WorldData.WorldMessage data, JavaBeanAdapter.ViewHolder holder) {
        if (listener != null) listener.onItemShow(data, holder);
    }

    /**
     * 查询成员详情，返回后在头像上方显示
     */
    void getMemberInfo(View avatar, int userId) {
        memberInfoAnchor = avatar;
        // The tag records which user the anchor belongs to, so a later reply can be matched to it.
        avatar.setTag(userId);
        getCallbacks().getBaseActivity().sendHttpRequest(new GetUserDetail(userId));
    }

    /**
     * @return 话题（还没有话题时为空）
     */
    public CharSequence getTitle(String title) {
        // Both null and empty titles give "".
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * @param millis 话题剩余时间
     * @return 分:秒，不足一秒按一秒
     */
    public String countDown(long millis) {
        // Negative time counts as 0 and any partial second rounds up; e.g. 61001 ms gives 62
        // seconds, shown as "01:02".
        long seconds = (Math.max(millis, 0) + 999) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
