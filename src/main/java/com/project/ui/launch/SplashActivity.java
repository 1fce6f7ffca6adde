/*
 * Launch screen activity whose single pane holds a SplashFragment.
 */
package com.project.ui.launch;

import android.app.Fragment;

import engine.android.framework.ui.activity.SinglePaneActivity;

/**
 * 启动界面
 */
public class SplashActivity extends SinglePaneActivity {

    @Override
    protected Fragment onCreateFragment() {
        return new SplashFragment();
    }
}
