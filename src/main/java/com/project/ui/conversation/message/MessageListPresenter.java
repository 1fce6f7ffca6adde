/*
 * Creates the message list adapter and loader when the presenter starts. Both are handed to the
 * owning MessageListFragment through setDataSource, which supplies the fragment's list data.
 */
package com.project.ui.conversation.message;

import android.content.Context;

import engine.android.core.BaseFragment;

/**
 * 消息列表页面控制层
 */
class MessageListPresenter extends BaseFragment.Presenter<MessageListFragment> {
    MessageListAdapter adapter;
    MessageListLoader loader;

    @Override
    protected void onCreate(Context context) {
        MessageListFragment callbacks = getCallbacks();
        adapter = new MessageListAdapter(context);
        loader = new MessageListLoader(context);

        callbacks.setDataSource(adapter, loader);
    }
}
