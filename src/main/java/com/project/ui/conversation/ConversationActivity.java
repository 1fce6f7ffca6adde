/*
 * Screen with two pages, the message list and the friend list, in a ViewPager switched by two tab
 * views. The message tab carries an unread badge set from the database at creation and then
 * updated by CONVERSATION_TAB_BADGE events, such as those MessageLogic sends after storing or
 * reading messages. Both pages are created together so the message list can rely on friend data.
 */
package com.project.ui.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.project.app.event.Events;
import com.project.app.util.MySoundPlayer;
import com.project.storage.dao.MessageDAO;
import com.project.ui.conversation.friend.FriendListFragment;
import com.project.ui.conversation.message.MessageListFragment;
import com.project.ui.conversation.message.MessageListItem;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.widget.common.BadgeView;
import engine.android.widget.extra.ViewPager;

/**
 * 对话界面：会话（消息）列表和好友列表，底部tab切换，消息tab显示未读数量
 */
public class ConversationActivity extends BaseActivity {

    /** 消息tab（红点事件的key） */
    public static final String TAB_MESSAGE = "message";
    /** 好友tab */
    public static final String TAB_FRIEND = "friend";

    @InjectView(R.id.pager) ViewPager pager;
    @InjectView(R.id.tab_message) View tab_message;
    @InjectView(R.id.tab_friend) View tab_friend;
    @InjectView(R.id.tab_message_badge) BadgeView tab_message_badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_activity);
        setupViewPager(pager);
        // Starts on the message page; selectTab also marks the matching tab view as selected.
        selectTab(0);
        // Counts over all conversations, the same total the badge events carry.
        setupBadge(MessageDAO.getUnreadMessageCount(null));
    }

    private void setupViewPager(ViewPager pager) {
        ViewPager.ViewPagerAdapter adapter = new ViewPager.ViewPagerAdapter(getFragmentManager(), 2);
        adapter.addPage(TAB_MESSAGE, MessageListFragment.class, null);
        adapter.addPage(TAB_FRIEND, FriendListFragment.class, null);

        pager.setSlidable(false);
        // 两个页面同时创建：好友列表加载完才同步消息，会话列表的名称、头像也取自好友表
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
        pager.setAdapter(adapter);
    }

    @OnClick({R.id.tab_message, R.id.tab_friend})
    void tab(View view) {
        MySoundPlayer.getInstance().soundClick();
        // Any view other than tab_message maps to page 1, which with these two click ids is the
        // friend tab.
        selectTab(view == tab_message ? 0 : 1);
    }

    private void selectTab(int index) {
        tab_message.setSelected(index == 0);
        tab_friend.setSelected(index == 1);
        pager.setCurrentItem(index, false);
    }

    private void setupBadge(int unreadCount) {
        String text = MessageListItem.getUnreadCountText(unreadCount);
        // Hides the badge whenever getUnreadCountText gives null or empty text, and otherwise
        // shows that text.
        if (TextUtils.isEmpty(text)) {
            tab_message_badge.hide();
        } else {
            tab_message_badge.setText(text);
            tab_message_badge.show();
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            // Subscribes only to the conversation tab badge action.
            super(Events.CONVERSATION_TAB_BADGE);
        }

        @Override
        protected void onReceive(String action, int status, Object param) {
            // 未读数量在status中，tab的key在param中
            if (TAB_MESSAGE.equals(param)) {
                // Events keyed for other tabs, such as TAB_FRIEND, are ignored.
                setupBadge(status);
            }
        }
    }
}
