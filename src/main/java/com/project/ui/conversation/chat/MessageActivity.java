/*
 * Single-pane host for the chat fragment: buildIntent packs MessageParams into extras, and
 * onCreateFragment passes those extras on as the fragment's arguments.
 */
package com.project.ui.conversation.chat;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;

/**
 * 与好友的聊天界面
 */
public class MessageActivity extends SinglePaneActivity {

    public static Intent buildIntent(Context context, MessageFragment.MessageParams params) {
        return new Intent(context, MessageActivity.class)
                .putExtras(BaseFragment.ParamsBuilder.build(params));
    }

    @Override
    protected Fragment onCreateFragment() {
        MessageFragment fragment = new MessageFragment();
        // Passes the launching intent's extras on unchanged, so MessageFragment reads the params
        // buildIntent packed.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
