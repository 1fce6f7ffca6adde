/*
 * Shows the daily job list, a row of four activity reward boxes and an overall activity bar.
 * setData stores the job data and, once attached, rebuilds the boxes, the bar and the list.
 * onViewCreated draws the boxes and the bar, and setupListView fills the adapter, so data must be
 * set before the view is created. A box whose threshold is reached and that is not yet opened
 * shakes and sends a GainJobBox request on tap; the gain_job_box success event marks it opened,
 * rebuilds the boxes and plays a bonus animation. Job buttons are routed by job type in handleBtn.
 */
package com.project.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.app.event.Events;
import com.project.network.action.http.GainJobBox;
import com.project.network.action.http.GetShareUrl;
import com.project.network.action.http.GetSignInfo;
import com.project.network.action.socket.req.CreateRoom;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.BonusData;
import engine.android.framework.protocol.http.JobData;
import engine.android.framework.protocol.http.MallData;
import engine.android.framework.protocol.http.SignInfoData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.AndroidUtil;
import engine.android.util.Util;
import engine.android.util.anim.AnimatorBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DailyFragment extends BaseListFragment {
    /**
     * Both view fields are assigned by DailyFragment$$Injector.inject.
     */
    @InjectView(R.id.box)
    ViewGroup box;
    @InjectView(android.R.id.progress)
    ProgressBar barProgress;

    /* package */ DailyAdapter adapter;
    /* package */ JobData.DailyJob data;

    /**
     * Before attachment, only the field is stored. Afterwards, the boxes, progress bar and list
     * are all refreshed from the new data.
     */
    public void setData(JobData.DailyJob data) {
        this.data = data;
        if (isAdded()) {
            setupView();
            adapter.update(data.job);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        setupBox(box);
        setupProgress(barProgress);
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setDivider(null);
        // A null divider with a set height leaves 10dp of empty space between rows.
        listView.setDividerHeight(AndroidUtil.dp2px(getContext(), 10));
        setListAdapter(adapter = new DailyAdapter(this));
        adapter.addAll(data.job);
    }

    private void setupBox(ViewGroup box) {
        // Clears the previous box views so that rebuilding after setData or openBox does not
        // append duplicates.
        box.removeAllViewsInLayout();

        // build boxes
        JobData.DailyJob.Box dailyBox = data.Box;
        // Boxes are laid out in the fixed order one to four, with one inflated view per chest.
        List<JobData.DailyJob.Box.BoxItem> boxes = new LinkedList<JobData.DailyJob.Box.BoxItem>();
        boxes.add(dailyBox.taskChestOne);
        boxes.add(dailyBox.taskChestTwo);
        boxes.add(dailyBox.taskChestThree);
        boxes.add(dailyBox.taskChestFoue);
        for (JobData.DailyJob.Box.BoxItem item : boxes) {
            View boxItem = getBaseActivity().getLayoutInflater().inflate(R.layout.daily_box_item, box, false);
            box.addView(boxItem);
            JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(boxItem);
            setupBoxIcon(holder, item);
            holder.setTextView(R.id.text, String.valueOf(item.activity));
        }
    }

    private void setupBoxIcon(JavaBeanAdapter.ViewHolder holder, final JobData.DailyJob.Box.BoxItem item) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);

        boolean isOpened = Util.getBoolean(item.opened);
        int activity = item.activity;
        icon.setImageResource(getBoxIcon(activity, isOpened));

        // A box is claimable when it is not opened and the day's activity has reached its
        // threshold. For example, with activity 80 the 30 and 70 boxes qualify, but the 110 and
        // 150 boxes do not. Only claimable boxes get the light, a shake and a click listener.
        if (!isOpened && data.activity >= activity) {
            holder.setVisible(R.id.light, true);
            AnimatorBuilder.shake(icon, 350).start();
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().sendHttpRequest(new GainJobBox(item));
                }
            });
        }
    }

    /**
     * Maps a box threshold of 30, 70, 110 or 150 to its opened or closed drawable; any other
     * threshold yields 0.
     */
    private static int getBoxIcon(int activity, boolean isOpend) {
        switch (activity) {
            case 30:
                return isOpend ? R.drawable.daily_box_30_opened : R.drawable.daily_box_30_normal;
            case 70:
                return isOpend ? R.drawable.daily_box_70_opened : R.drawable.daily_box_70_normal;
            case 110:
                return isOpend ? R.drawable.daily_box_110_opened : R.drawable.daily_box_110_normal;
            case 150:
                return isOpend ? R.drawable.daily_box_150_opened : R.drawable.daily_box_150_normal;
        }
        return 0;
    }

    private void setupProgress(ProgressBar barProgress) {
        // The bar's range matches the highest box threshold of 150.
        barProgress.setMax(150);
        barProgress.setProgress(data.activity);
    }

    /* package */ void openBox(JobData.DailyJob.Box.BoxItem item) {
        // Updates the box locally, so setupBox redraws it with the opened icon and no click
        // listener, without refetching data.
        item.opened = "Y";
        setupBox(box);
        // show get bonus animation
        showAnim(item);
    }

    private void showAnim(JobData.DailyJob.Box.BoxItem item) {
        GainBonusAnimation.BonusData bonusData = new GainBonusAnimation.BonusData();
        bonusData.gold = item.gold;
        bonusData.gift = convert(item.gift);
        Events.gainBonusAnimation(bonusData);
    }

    /**
     * Returns null for a null gift list. Otherwise, it returns one GiftItem per tool, in the same
     * order, with toolNum fixed at 1.
     */
    private static List<SignInfoData.GiftItem> convert(List<MallData.ToolData> gift) {
        List<SignInfoData.GiftItem> clones = null;
        if (gift != null) {
            clones = new ArrayList<SignInfoData.GiftItem>(gift.size());
            SignInfoData.GiftItem cloneItem;
            for (MallData.ToolData item : gift) {
                cloneItem = new SignInfoData.GiftItem();
                cloneItem.toolId = item.toolId;
                cloneItem.toolNum = 1;
                clones.add(cloneItem);
            }
        }
        return clones;
    }

    @SuppressWarnings("deprecation")
    void handleBtn(JobData.DailyJob.JobItem item) {
        // The icon drawable id returned for childType serves as the job type key. An unmapped type
        // returns 0, matches no case and does nothing.
        switch (DailyAdapter.getItemIcon(item.childType)) {
            case R.drawable.daily_item_icon_1:
                // 签到
                getBaseActivity().sendHttpRequest(new GetSignInfo());
                break;
            case R.drawable.daily_item_icon_7:   // 胜利
            case R.drawable.daily_item_icon_2:   // 道具
            case R.drawable.daily_item_icon_3:   // 单机
            case R.drawable.daily_item_icon_4:   // 组队
                getBaseActivity().sendSocketRequest(new CreateRoom(2));
                break;
            case R.drawable.daily_item_icon_8:   // 邀请好友
                Intent intent = ShareActivity.buildIntent(getContext(), new ShareActivity.ShareGold());
                startActivity(intent);
                break;
            case R.drawable.daily_item_icon_5:   // 分享
                AppUtil.ToolType[] toolTypes = AppUtil.ToolType.values();
                BonusData.ShareData shareData = new BonusData.ShareData();
                // Picks one tool type as the share reward, using an index from Util.getRandom over
                // 0 and the number of tool types, with a count of 1.
                shareData.rewardToolId = toolTypes[Util.getRandom(0, toolTypes.length)].id;
                shareData.rewardToolNum = 1;
                ShareActivity.ShareTool shareTool = new ShareActivity.ShareTool(new GetShareUrl(shareData));
                Intent intent1 = ShareActivity.buildIntent(getContext(), shareTool);
                startActivity(intent1);
                break;
            case R.drawable.daily_item_icon_6:   // 排行
                // Fills the rank share from the session game data: the school name as city, the
                // nickname, the rank within the school and the grade.
                GameData gameData = MySession.getGameData();
                ShareActivity.ShareRank shareRank = new ShareActivity.ShareRank();
                shareRank.city = gameData.schoolName;
                shareRank.userName = gameData.nickName;
                shareRank.rank = gameData.userSortNumToSchool;
                shareRank.grade = gameData.gradeName;
                Intent intent2 = ShareActivity.buildIntent(getContext(), shareRank);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            // Registers this handler for the gain_job_box action. onReceiveSuccess expects the
            // claimed BoxItem as its data.
            super("gain_job_box");
        }

        @Override
        protected void onReceiveSuccess(String action, Object data) {
            if ("gain_job_box".equals(action)) {
                openBox((JobData.DailyJob.Box.BoxItem) data);
            }
        }
    }
}
