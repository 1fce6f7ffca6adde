/*
 * Full-screen dialog-style activity with two tabs, daily jobs and achievements, each backed by a
 * fragment. Every resume sends a GetJobData request. When the handler receives a successful
 * "job_data" result, setupData passes its parts to both fragments, shows the current one and
 * toggles the badge on the achievement tab. A tab change picks the fragment, but the fragment is
 * only swapped in once data has arrived.
 */
package com.project.ui.job;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.project.network.action.http.GetJobData;
import com.lorlenia.tongxue.R;

import engine.android.core.Forelet;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.protocol.http.JobData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.DialogActivity;
import engine.android.util.ui.ButtonGroup;
import engine.android.widget.common.BadgeView;

public class JobActivity extends DialogActivity {

    @InjectView(R.id.tab_daily) RadioButton tab_daily;
    @InjectView(R.id.tab_achieve) RadioButton tab_achieve;

    ButtonGroup tab = new ButtonGroup();
    DailyFragment dailyFragment = new DailyFragment();
    AchieveFragment achieveFragment = new AchieveFragment();

    /**
     * Set by the tab listener and read by showFragment, which replaces the single_pane_content
     * area with it.
     */
    Fragment currentFragment;
    JobData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_activity);
        setupView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendHttpRequest(new GetJobData());
    }

    @Override
    protected void setupParams(WindowManager.LayoutParams params) {
        // 全屏显示
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        setFinishOnTouchOutside(false);
        setAnimation(R.anim.popup, 0);
    }

    private void setupView(){
        setupTab(tab);
    }

    private void setupTab(ButtonGroup tab) {
        tab.add(tab_daily);
        tab.add(tab_achieve);
        tab.setOnCheckedChangeListener(new ButtonGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(ButtonGroup group, int checkedView) {
                // Index 0 is tab_daily, which is added first in setupTab; any other index selects
                // achievements.
                currentFragment = checkedView == 0 ? dailyFragment : achieveFragment;
                if (data != null) {
                    showFragment();
                }
            }
        });
        // Selects the daily tab at start; while data is still null, the listener only records
        // currentFragment.
        tab.check(0);
    }

    private void showFragment() {
        commitFragmentTransaction(new Forelet.FragmentTransaction() {
            public void commit(FragmentManager manager) {
                manager.beginTransaction().replace(R.id.single_pane_content, currentFragment).commit();
            }
            });
    }

    private void showBadge(RadioButton tab, boolean shown) {
        // The badge is created on first use and kept in the tab's tag, so later calls reuse the
        // same BadgeView.
        BadgeView badge = (BadgeView)tab.getTag();
        if (badge == null) {
            tab.setTag(badge = new BadgeView(this, tab));
            badge.setBackgroundResource(R.drawable.job_tab_badge);
        }
        if (shown) {
            badge.show();
        } else {
            badge.hide();
        }
    }

    @OnClick(R.id.close) void close(){
        finish();
    }

    /**
     * Runs for each successful response, so every resume refreshes both fragments, and
     * data.achievement.achieve decides whether the badge is shown.
     */
    void setupData(JobData data) {
        this.data = data;
        dailyFragment.setData(data.daily);
        achieveFragment.setData(data.achievement);
        showFragment();
        showBadge(tab_achieve, data.achievement.achieve);
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }
    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // The action name registered here must match the one checked in onReceiveSuccess.
            super("job_data");
        }

        @Override
        protected void onReceiveSuccess(String action, Object data) {
            if ("job_data".equals(action)) {
                setupData((JobData)data);
            }
        }
    }
}
