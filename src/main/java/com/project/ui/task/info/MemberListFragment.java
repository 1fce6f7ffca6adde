/*
 * Shows the participants of one competition. onCreate parses a TaskData from the arguments, and
 * onActivityCreated sends a GetTaskMember request. When the matching success event arrives,
 * setupData fills the summary texts, a header row for the current user and the list. The same
 * action object serves every later page: the RefreshListView load listener advances its page and
 * resends it, and each response is appended to the adapter. Loading more stays on only while
 * responses return full pages, and onDestroy releases the adapter's image loader.
 */
package com.project.ui.task.info;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.network.action.http.GetTaskMember;
import com.project.ui.task.main.TaskFragment;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.protocol.http.TaskData;
import engine.android.framework.protocol.http.TaskMemberData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.AndroidUtil;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.list.RefreshListView;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class MemberListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_MemberList);
        apply沉浸式状态栏();
        // setupTitleBar and onActivityCreated both read params, so both depend on this parse
        // having run.
        params = BaseFragment.ParamsBuilder.parse(getArguments(), MemberListParams.class);
    }

    @Override
    public void onDestroy() {
        // adapter is only created in setupListView, so it can still be null here.
        if (adapter != null) {
            adapter.imageManager.getLoader().release();
        }
        super.onDestroy();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.parseColor("#2D91D7"));
        // The type number is formatted into the title, e.g. 10 gives "10局学霸赛".
        titleBar.setDisplayUpEnabled(true).setTitle(String.format("%d局学霸赛", params.getTypeNumber())).show();
    }

    @InjectView(R.id.member_count)
    TextView member_count;
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.count)
    TextView count;

    RefreshListView refreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_list_fragment, container, false);
        // Swap the plain list for one that supports loading more pages
        View listView = root.findViewById(android.R.id.list);
        refreshListView = new RefreshListView(getContext());
        // The RefreshListView takes the original list's place and layout params; setupListView
        // attaches the load listener to refreshListView, so this replacement must have happened by
        // then.
        UIUtil.replace(listView, refreshListView, listView.getLayoutParams());
        return root;
    }

    MemberListAdapter adapter;
    JavaBeanAdapter.ViewHolder listHeader;

    @Override
    protected void setupListView(ListView listView) {
        // The header uses the row layout so that adapter.bindView can fill it with the current
        // user's entry; the grey background sets it apart from the rows below.
        View header = getBaseActivity().getLayoutInflater().inflate(R.layout.member_list_item, null);
        header.setBackgroundColor(Color.parseColor("#F5F5F5"));
        listView.addHeaderView(header);
        listHeader = new JavaBeanAdapter.ViewHolder(header);

        View footer = new View(getContext());
        listView.addFooterView(footer);

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Rows are separated by a 1dp grey line inset 45dp on the left only.
        listView.setDivider(new InsetDrawable(new ColorDrawable(Color.parseColor("#E4E4E4")), AndroidUtil.dp2px(getContext(), 45.0F), 0, 0, 0));
        listView.setDividerHeight(AndroidUtil.dp2px(getContext(), 1.0F));
        setListAdapter(adapter = new MemberListAdapter(getContext()));
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Reuses the action created in onActivityCreated: nextPage advances it before it
                // is resent, and the response comes back through EventHandler to setupData.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }

    /**
     * Parsed from the fragment arguments by ParamsBuilder; holds the task whose members are
     * listed.
     */
    public static class MemberListParams {

        public final TaskData data;

        public MemberListParams(TaskData data) {
            this.data = data;
        }

        int getTypeNumber() {
            return TaskFragment.getTypeNumber(data.type);
        }
    }

    /**
     * Registered for get_task_member and passes a successful response to setupData.
     */
    private class EventHandler extends BaseActivity.EventHandler {
        public EventHandler() {
            super("get_task_member");
        }

        @Override
        protected void onReceiveSuccess(String action, Object param) {
            if ("get_task_member".equals(action)) {
                setupData((TaskMemberData) param);
            }
        }
    }

    MemberListParams params;
    GetTaskMember action;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getBaseActivity().sendHttpRequest(action = new GetTaskMember(params.data));
    }

    void setupData(TaskMemberData data) {
        if (data == null) {
            return;
        }
        money.setText(AppUtil.formatMoney(data.totalBonus));
        count.setText(String.valueOf(data.totalJoinUser));
        member_count.setText(String.format("已达标%d人", data.finishedCompetitionNum));
        // Fills the header row with the current user's entry; bindView does not read the position
        // argument.
        adapter.bindView(0, listHeader, data.myCompetitionUserInfo);
        List<TaskData.CompetitionInfo.UserInfo> userInfoList = data.joinUsersInfo;
        if (userInfoList != null) {
            // Appends rather than replaces, because each loaded page adds to the rows already
            // shown.
            adapter.addAll(userInfoList);
        }
        int size = userInfoList == null ? 0 : userInfoList.size();
        // A short page ends loading. With a page size of 20, a response of 12 users turns loading
        // off and 20 keeps it on; a null list counts as 0.
        refreshListView.setLoadable(size < action.page.getPageSize() ? false : true);
    }

    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }
}
