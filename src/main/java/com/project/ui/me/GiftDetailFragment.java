/*
 * Shows the user's gifts in three tabs with paged loading. onViewCreated builds the tabs, listens
 * for User changes and sends a GetGiftDetail request. The response reaches EventHandler, and
 * setupData either replaces the list contents or, during a load-more, appends to them. Checking a
 * tab sets the adapter's filter. The list's load callback advances the page on the same action
 * object and resends it, so `action` carries the paging state between requests and responses.
 */
package com.project.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.project.network.action.http.GetGiftDetail;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.JavaBeanAdapter;
import engine.android.dao.DAOTemplate;
import engine.android.framework.protocol.http.PrepareTaskData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.AndroidUtil;
import engine.android.util.ui.ButtonGroup;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.layout.ActionContainer;
import engine.android.widget.common.list.RefreshListView;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class GiftDetailFragment extends BaseListFragment implements DAOTemplate.DAOListener {

    /**
     * Created in setupListView but only attached to the list when the first response arrives.
     */
    GiftDetailAdapter adapter;
    /**
     * Holds the latest request. Each sendAction replaces it, and next-page loads reuse it.
     */
    GetGiftDetail action;

    @InjectView(android.R.id.tabs)
    ActionContainer tabs;
    /**
     * Holds the three tab radio buttons; setupTabs checks index 0.
     */
    ButtonGroup tabGroup = new ButtonGroup();
    /**
     * Created in onCreateView and put in place of the layout's list view.
     */
    RefreshListView refreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_GiftList);
        apply沉浸式状态栏();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.title_bar_blue);
        titleBar.setDisplayUpEnabled(true).setTitle("红包").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_detail_fragment, container, false);
        View list = view.findViewById(android.R.id.list);
        // Swaps the layout's android.R.id.list view for the RefreshListView and keeps the original
        // layout params.
        UIUtil.replace(list,
                refreshListView = new RefreshListView(getContext()),
                list.getLayoutParams());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs(tabs);
        // Registered here and unregistered in onDestroyView, so notifications stop once the view
        // is gone.
        MyDAOManager.getDAO().registerListener(User.class, this, 4);
        sendAction();
    }

    /**
     * Posting delays sendAction until the change notification returns and runs it on the view's
     * thread. The new GetGiftDetail restarts paging.
     */
    @Override
    public void onChange() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                sendAction();
            }
        });
    }

    @Override
    public void onDestroyView() {
        MyDAOManager.getDAO().unregisterListener(User.class, this);
        super.onDestroyView();
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
        // Rows are separated by a 10dp gap instead of a divider line.
        listView.setDividerHeight(AndroidUtil.dp2px(getContext(), 10));

        View headerView = new View(getContext());
        // Two empty views are used as header and footer, giving 6dp padding above the first row
        // and below the last.
        headerView.setLayoutParams(new AbsListView.LayoutParams(0, AndroidUtil.dp2px(getContext(), 6)));
        listView.addHeaderView(headerView);
        View footerView = new View(getContext());
        footerView.setLayoutParams(new AbsListView.LayoutParams(0, AndroidUtil.dp2px(getContext(), 6)));
        listView.addFooterView(footerView);

        adapter = new GiftDetailAdapter(getContext());

        setEmptyText("啊哦~没有红包");
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advances the page on the current action and resends that same object. This
                // depends on sendAction having already set action.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }

    private void setupTabs(ActionContainer tabs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabs.addAction(createTab(inflater, "可使用", GiftDetailAdapter.FILTER_USE).getConvertView());
        tabs.addAction(createTab(inflater, "已使用", GiftDetailAdapter.FILTER_USED).getConvertView());
        tabs.addAction(createTab(inflater, "已过期", GiftDetailAdapter.FILTER_EXPIRED).getConvertView());
        tabGroup.check(0);
    }

    private JavaBeanAdapter.ViewHolder createTab(LayoutInflater inflater, String tab, final String filter) {
        final JavaBeanAdapter.ViewHolder holder = new JavaBeanAdapter.ViewHolder(inflater.inflate(R.layout.gift_detail_tab_item, tabs, false));
        RadioButton radioButton = (RadioButton) holder.getView(R.id.text);
        radioButton.setText(tab);

        // Checking a tab shows its divider and applies its filter; unchecking only hides the
        // divider.
        tabGroup.add(radioButton, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                holder.setVisible(R.id.divider, isChecked);
                if (isChecked) {
                    adapter.setFilter(filter);
                }
            }
        });
        return holder;
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("get_gift_detail");
        }

        @Override
        protected void onReceiveSuccess(String action, Object response) {
            // Only responses for "get_gift_detail" are handled, matching the name given to the
            // handler's constructor.
            if ("get_gift_detail".equals(action)) {
                setupData((List<PrepareTaskData.GiftInfo>) response);
            }
        }
    }

    void setupData(List<PrepareTaskData.GiftInfo> list) {
        // The list gets its adapter on the first response, whether that response is a first load
        // or a later one.
        if (getListAdapter() == null) {
            setListAdapter(adapter);
        }

        // During a load-more the batch is appended, and addAll sorts only that batch. Otherwise,
        // on the first load or after onChange, the contents are replaced and the list scrolls to
        // the top.
        if (refreshListView.isLoading()) {
            adapter.addAll(list);
        } else {
            adapter.update(list);
            getListView().setSelection(0);
        }
        int count = list == null ? 0 : list.size();
        // A full page means more may follow, so loading stays enabled. With a page size of 20, 20
        // items keep it on and 7 turn it off. A null list counts as 0.
        refreshListView.setLoadable(count >= action.page.getPageSize());
    }

    void sendAction() {
        // A fresh GetGiftDetail each time, so paging starts over.
        getBaseActivity().sendHttpRequest(action = new GetGiftDetail());
    }
}
