/*
 * Shows the conversation list. A presenter attached in onCreate supplies the rows, and the title
 * bar offers an up button. Tapping a row opens the chat screen for that row's friend.
 */
package com.project.ui.conversation.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.project.ui.conversation.chat.MessageActivity;
import com.project.ui.conversation.chat.MessageFragment;
import com.lorlenia.tongxue.R;

import engine.android.framework.ui.BaseListFragment;
import engine.android.widget.component.TitleBar;

/**
 * 会话（消息）列表页面
 */
public class MessageListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPresenter(MessageListPresenter.class);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setDisplayUpEnabled(true)
            .setTitle(R.string.conversation_message)
            .show();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast assumes every adapter item is a MessageListItem.
        MessageListItem item = (MessageListItem) getListAdapter().getItem(position);
        // 进入与该好友的聊天页面
        MessageFragment.MessageParams args = new MessageFragment.MessageParams(item.friend);
        // The chat params are built from the row's friend, so the chat opens on that friend's
        // conversation.
        startActivity(MessageActivity.buildIntent(getContext(), args));
    }
}
