/*
 * Lists competition records page by page and sums them into a summary header. onActivityCreated
 * sends GetTaskRecord, and when the RefreshListView asks for more, the same action is advanced and
 * resent. Each success event appends its page to the adapter. After every page the totals are
 * computed again over all items the adapter holds, so they cover every page loaded so far rather
 * than only the latest response.
 */
package com.project.ui.task.info;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.network.action.http.GetTaskRecord;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.TaskRecordData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.list.RefreshListView;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class TaskRecordFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_TaskRecord);
        // This is the same task_bg drawable the rules page uses for type 1; it shows through the
        // transparent title bar set below.
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.task_bg);
        apply沉浸式状态栏();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setDisplayUpEnabled(true).setTitle("参赛纪录").show();
    }

    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.total_count)
    TextView total_count;
    @InjectView(R.id.finish_percent)
    TextView finish_percent;
    @InjectView(R.id.finish_count)
    TextView finish_count;

    RefreshListView refreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.task_record_fragment, container, false);
        // Swap the plain list for one that supports loading more pages
        View listView = root.findViewById(android.R.id.list);
        refreshListView = new RefreshListView(getContext());
        UIUtil.replace(listView, refreshListView, listView.getLayoutParams());
        return root;
    }

    TaskRecordAdapter adapter;

    @Override
    protected void setupListView(ListView listView) {
        listView.setDivider(getResources().getDrawable(R.drawable.task_record_list_divider));
        // Empty-state text for when the list shows no records.
        setEmptyText("啊哦~无参赛记录");
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Relies on the action created in onActivityCreated; nextPage moves it to the next
                // page before it is resent, and the reply reaches setupData through EventHandler.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }

    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            super("get_task_record");
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("get_task_record".equals(action)) {
                // The success payload for get_task_record is cast to a list of records without a
                // type check.
                setupData((List<TaskRecordData>) param);
            }
        }
    }

    GetTaskRecord action;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBaseActivity().sendHttpRequest(action = new GetTaskRecord());
    }

    void setupData(List<TaskRecordData> list) {
        // The adapter is created on the first response, so the list has no adapter until data
        // arrives.
        if (adapter == null) {
            setListAdapter(adapter = new TaskRecordAdapter(getContext()));
        }
        if (list != null) {
            adapter.addAll(list);
        }
        int size = list == null ? 0 : list.size();
        // Only a full page keeps loading on. With a page size of 10, 10 records give true and 7
        // give false; a null list counts as 0.
        refreshListView.setLoadable(size >= action.page.getPageSize() ? true : false);

        {
            // The totals run over adapter.getItems(), meaning every page loaded so far, not just
            // the list passed in.
            float sum = 0;
            List<TaskRecordData> items = adapter.getItems();
            int count = items.size();
            int finished = 0;
            for (TaskRecordData recordData : items) {
                sum += recordData.bonus;
                if (recordData.finishChallenge) {
                    finished++;
                }
            }
            this.money.setText(AppUtil.formatMoney(sum));
            this.total_count.setText(String.valueOf(count));
            // Integer percentage rounded down: 2 finished out of 3 gives 200 / 3 = 66%. An empty
            // adapter shows 0% instead of dividing by zero, and %% prints the literal percent
            // sign.
            finish_percent.setText(String.format("%d%%", count == 0 ? 0 : finished * 100 / count));
            finish_count.setText(String.valueOf(finished));
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }
}
