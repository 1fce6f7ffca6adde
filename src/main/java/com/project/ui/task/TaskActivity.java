/*
 * Hosts three match-length task pages (10, 30 and 50 games) in a pager that cannot be swiped. A
 * three-way choose button in the title bar switches them: checking a button colours its text and
 * moves the pager to the page index stored in its tag. An intent extra or the fragments'
 * switchTask callback can preselect a page through setType, which maps a 1-based type to a 0-based
 * tag. A loading overlay stays up until getTask calls drive a shared counter to zero. A "more"
 * popup opens the task record or sharing, and a "prepare_task" success opens the
 * payment-preparation screen.
 */
package com.project.ui.task;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.ui.home.share.ShareActivity;
import com.project.ui.task.info.TaskRecordFragment;
import com.project.ui.task.main.TaskFragment;
import com.project.ui.task.main.TaskFragment10;
import com.project.ui.task.main.TaskFragment30;
import com.project.ui.task.main.TaskFragment50;
import com.project.ui.task.pay.PreparePayFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.AndroidUtil;
import engine.android.widget.component.ChooseButton;
import engine.android.widget.component.TitleBar;
import engine.android.widget.extra.ViewPager;

/**
 * 任务主界面
 */

public class TaskActivity extends BaseActivity implements TaskFragment.TaskCallbacks {
    /**
     * Page tags passed to addPage in order; their pages sit at indexes 0, 1 and 2, matching the
     * button tags.
     */
    public static final String TAB_TAG_10 = "10";
    public static final String TAB_TAG_30 = "30";
    public static final String TAB_TAG_50 = "50";

    public static final String EXTRA_TAB_TYPE = "tab_type";

    private static final int TAB_COUNT = 3;

    @InjectView(R.id.pager) ViewPager pager;
    @InjectView(R.id.title_bar) TitleBar title_bar;

    int type = 0x0006; // remaining load count; the loading view hides once it drops to zero
    ChooseButton button;

    View loading;

    /**
     * setupType must follow setupTitleBar because setType searches the choose button that
     * setupTitleBar creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏(false);
        setContentView(R.layout.task_activity);
        setupViewPager(pager);
        setupTitleBar(title_bar);
        setupType();
        loading = AppUtil.addLoadingView(this);
    }

    private void setupViewPager(ViewPager pager) {
        ViewPager.ViewPagerAdapter adapter = new ViewPager.ViewPagerAdapter(getFragmentManager(), 3);
        adapter.addPage(TAB_TAG_10, TaskFragment10.class, null);
        adapter.addPage(TAB_TAG_30, TaskFragment30.class, null);
        adapter.addPage(TAB_TAG_50, TaskFragment50.class, null);

        pager.setSlidable(false);
        // With three pages this is 2, which covers every page other than the current one.
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
        pager.setAdapter(adapter);
    }

    private void setupTitleBar(TitleBar titleBar) {
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Unchecked buttons fall back to white, and so would a checked button whose tag is
                // not 0 to 2.
                int color = getResources().getColor(android.R.color.white);
                if (checked) {
                    int tag = (int) button.getTag();
                    switch (tag) {
                    case 0:
                        color = Color.parseColor("#2D91D7");
                        break;
                    case 1:
                        color = Color.parseColor("#11B998");
                        break;
                    case 2:
                        color = Color.parseColor("#E17828");
                        break;
                    }
                    // false switches the page without a scroll animation.
                    pager.setCurrentItem(tag, false);
                }
                button.setTextColor(color);
            }
        };
        button = new ChooseButton(this);
        button.setPositiveButton("10局赛", checkedChangeListener).setTag(0);
        button.addNeutralButton("30局赛", checkedChangeListener).setTag(1);
        button.setNegativeButton("50局赛", checkedChangeListener).setTag(2);
        // The 10-game tab is chosen first; setupType may override it afterwards.
        button.choosePositiveButton();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleBar.setBackgroundDrawable(null);
        titleBar.setDisplayUpEnabled(true).setUpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }).setCustomView(button, layoutParams).setDisplayShowCustomEnabled(true)
                .addAction(newTextAction("更多", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(v);
                    }
                })).show();
    }

    /**
     * Builds a title bar action; with a null listener the text is shown but nothing is attached.
     */
    private TextView newTextAction(CharSequence text, View.OnClickListener clickListener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(getResources().getColorStateList(R.color.title_bar_action));
        if (clickListener != null)
            view.setOnClickListener(clickListener);
        return view;
    }

    /**
     * A missing extra reads as 0 and keeps the default tab; 1 to 3 select the 10, 30 or 50 tab.
     */
    private void setupType() {
        int type = getIntent().getIntExtra(EXTRA_TAB_TYPE, 0);
        if (type != 0)
            setType(type);
    }

    /**
     * type is 1-based: type 2 looks up tag 1, the 30-game button, and checking it fires the
     * listener that moves the pager. Outside 1 to 3 no button has the tag, so radioButton is null.
     */
    void setType(int type) {
        RadioButton radioButton = (RadioButton) button.findViewWithTag(type - 1);
        radioButton.setChecked(true);
    }

    /**
     * The popup is focusable and shown at the top-right of the window, 10dp in from the edge and
     * 64dp down; parent only supplies the window to attach to.
     */
    void showMore(View parent) {
        View contentView = getLayoutInflater().inflate(R.layout.task_more, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, AndroidUtil.dp2px(this, 10), AndroidUtil.dp2px(this, 64));
        final View record = contentView.findViewById(R.id.record);
        final View share = contentView.findViewById(R.id.share);
        View.OnClickListener clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Any view other than record is treated as share; the popup is dismissed after
                // either.
                if (v == record)
                    startActivity(SinglePaneActivity.buildIntent(TaskActivity.this,
                            TaskRecordFragment.class, null));
                else
                    startActivity(ShareActivity.buildIntent(TaskActivity.this,
                            new ShareActivity.ShareApp()));
                popupWindow.dismiss();
            }
        };
        record.setOnClickListener(clickListener);
        share.setOnClickListener(clickListener);
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    /**
     * Each call subtracts its argument from the counter, which starts at 6: calls with 1, 2 and 3
     * take it to 5, 3 and then 0, and the overlay hides.
     */
    @Override
    public void getTask(int taskId) {
        type -= taskId;
        if (type <= 0)
            loading.setVisibility(View.GONE);
    }

    /**
     * An explicit tab from the launching intent takes priority, so the fragments' suggested tab is
     * ignored when that extra is present.
     */
    @Override
    public void switchTask(int prepareTaskId) {
        if (getIntent().hasExtra(EXTRA_TAB_TYPE))
            return;
        setType(prepareTaskId);
    }

    /**
     * Subscribes to the "prepare_task" action only.
     */
    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("prepare_task");
        }

        @Override
        protected void onReceiveSuccess(String action, Object result) {
            if ("prepare_task".equals(action)) {
                // The result is passed as PreparePayParams to a single-pane screen hosting
                // PreparePayFragment.
                PrepareTaskData taskData = (PrepareTaskData) result;
                startActivity(SinglePaneActivity.buildIntent(TaskActivity.this,
                        PreparePayFragment.class, BaseFragment.ParamsBuilder.build(
                                new PreparePayFragment.PreparePayParams(taskData))));
            }
        }

        @Override
        protected void onReceiveFailure(String action, int type, Object result) {
            // Failures for "prepare_task" show the result as a message; any other action goes to
            // the base handling.
            if ("prepare_task".equals(action)) {
                MyApp.showMessage(result);
            } else
                super.onReceiveFailure(action, type, result);
        }
    }
}
