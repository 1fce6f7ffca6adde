/*
 * Activity whose single pane holds the blackboard member list fragment.
 */
package com.project.ui.world;

import android.app.Fragment;

import engine.android.framework.ui.activity.SinglePaneActivity;

/**
 * 黑板报成员列表
 */
public class UserListActivity extends SinglePaneActivity {

    @Override
    protected Fragment onCreateFragment() {
        return new UserListFragment();
    }
}
