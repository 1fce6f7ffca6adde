/*
 * Shows the achievement job list and reacts to its buttons. setData stores the job data and, once
 * the fragment is attached, refreshes the adapter; setupListView builds the adapter from the same
 * data. A button on a claimable item sends a claim request. When the gain_achieve_task success
 * event arrives, the item is marked claimed, the list is refreshed, a bonus animation plays and
 * the job data is requested again.
 */
package com.project.ui.job;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.project.app.event.Events;
import com.project.network.action.http.GainAchieveTask;
import com.project.network.action.http.GetJobData;
import com.project.network.action.socket.req.CreateRoom;
import com.project.ui.home.role.RoleFragment;
import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.http.JobData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.AndroidUtil;

public class AchieveFragment extends BaseListFragment {
    /* package */ AchieveAdapter adapter;
    /* package */ JobData.AchieveJob data;

    /**
     * Must be called before the list view is set up, because setupListView reads data.job. Before
     * attachment, only the field is stored.
     */
    public void setData(JobData.AchieveJob data) {
        this.data = data;
        if (isAdded()) {
            adapter.update(data.job);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.achieve_fragment, container, false);
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setDivider(null);
        listView.setDividerHeight(AndroidUtil.dp2px(getContext(), 10));
        setListAdapter(adapter = new AchieveAdapter(this));
        adapter.addAll(data.job);
    }

    /**
     * With finished 1, the reward is claimed over HTTP. Otherwise, pets and consume achievements
     * open RoleFragment, and every other type sends a CreateRoom(2) socket request.
     */
    void handleBtn(JobData.AchieveJob.JobItem item) {
        if (item.finished == 1) {
            getBaseActivity().sendHttpRequest(new GainAchieveTask(item));
        } else if ("achievement_pets".equals(item.childType) || "achievement_consume".equals(item.childType)) {
            startFragment(RoleFragment.class);
        } else {
            getBaseActivity().sendSocketRequest(new CreateRoom(2));
        }
    }

    /* package */ void showAnim(JobData.AchieveJob.JobItem item) {
        GainBonusAnimation.BonusData bonusData = new GainBonusAnimation.BonusData();
        bonusData.gold = item.activity;
        Events.gainBonusAnimation(bonusData);
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            super("gain_achieve_task");
        }

        @Override
        protected void onReceiveSuccess(String action, Object data) {
            if ("gain_achieve_task".equals(action)) {
                final JobData.AchieveJob.JobItem item = (JobData.AchieveJob.JobItem) data;
                // Set locally to 2 so the rebuilt row shows a disabled button before the refetched
                // job data arrives.
                item.finished = 2;
                adapter.update(AchieveFragment.this.data.job);
                showAnim(item);
                getBaseActivity().sendHttpRequest(new GetJobData());
            }
        }
    }
}
