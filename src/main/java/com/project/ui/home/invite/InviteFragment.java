/*
 * Invite screen listing users under three tabs: nearby, friends and same school. Checking a tab
 * sends a fresh GetFriendList request (types 3, 1 and 2); nearby first asks LocationPresenter for
 * a position and sends its coordinates. Replies come through the get_friend_list event to
 * setupData, which replaces the list, or appends a page while the RefreshListView is loading more.
 * The action field holds the latest request, so load-more pages whichever tab sent last; invite
 * and error events only show a message.
 */
package com.project.ui.home.invite;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.project.app.MyApp;
import com.project.logic.LocationPresenter;
import com.project.network.action.http.GetFriendList;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.BaseListFragment;
import engine.android.library.lbs.Location;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.list.RefreshListView;

import java.util.List;

public class InviteFragment extends BaseListFragment {
    InviteAdapter adapter;
    /**
     * Current request, replaced on each tab change and reused by load-more; its initial type 3
     * matches the nearby tab checked in setupTab.
     */
    GetFriendList action = new GetFriendList(3);

    LocationPresenter presenter;

    RefreshListView refreshListView;

    @InjectView(R.id.tab)
    RadioGroup tab;

    InviteActivity.InviteParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InviteParams from the arguments InviteActivity passed through; the adapter reads
        // params.teamId for each invite.
        params = BaseFragment.ParamsBuilder.parse(getArguments(), InviteActivity.InviteParams.class);

        addPresenter(presenter = new LocationPresenter() {
            @Override
            protected void onLocation(Location.OUT result) {
                // Without a location the list is cleared through setupData(null) instead of
                // sending a request with no coordinates.
                if (result != null) {
                    sendFriendListAction(3, result);
                } else {
                    setupData(null);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.invite_fragment, container, false);

        View listView = root.findViewById(android.R.id.list);
        refreshListView = new RefreshListView(getContext());
        // Put in place of the layout's list view with the same layout params, so refresh and
        // load-more come from refreshListView.
        UIUtil.replace(listView, refreshListView, listView.getLayoutParams());

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTab(tab);
    }

    @Override
    protected void setupListView(ListView listView) {
        ColorDrawable divider = new ColorDrawable(Color.parseColor("#D8D8D8"));
        listView.setDivider(divider);
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Attached to the list only in setupData on the first reply, so the list has no adapter
        // until data or a failure arrives.
        adapter = new InviteAdapter(this);
        setEmptyText("啊哦~没有在线好友");

        refreshListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-runs the checked tab, which builds a new request from the
                // first page.
                onTabChecked(tab.getCheckedRadioButtonId());
            }
        });
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advances the current request's page and resends the same object, keeping its
                // type and coordinates.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }

    private void setupTab(RadioGroup tab) {
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChecked(checkedId);
            }
        });
        // The listener is set before check, so this first check fires onTabChecked and loads the
        // nearby list.
        tab.check(R.id.tab_nearby);
    }

    void onTabChecked(int checkedId) {
        // Unknown ids send nothing.
        switch (checkedId) {
            case R.id.tab_nearby:
                presenter.location();
                break;
            case R.id.tab_friend:
                sendFriendListAction(1, null);
                break;
            case R.id.tab_school:
                sendFriendListAction(2, null);
                break;
        }
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("get_friend_list", "invite", "error");
        }

        @Override
        protected void onReceive(String eventName, int eventType, Object eventValue) {
            // invite and error values are only shown as messages; get_friend_list goes to the base
            // handler.
            if ("invite".equals(eventName) || "error".equals(eventName)) {
                MyApp.showMessage(eventValue);
            } else {
                super.onReceive(eventName, eventType, eventValue);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onReceiveSuccess(String eventName, Object eventValue) {
            setupData((List<FriendListData>) eventValue);
        }

        @Override
        protected void onReceiveFailure(String eventName, int eventType, Object eventValue) {
            super.onReceiveFailure(eventName, eventType, eventValue);
            // A failed load runs setupData(null): it clears the list, or during load-more adds
            // nothing, and either way turns load-more off.
            setupData(null);
        }
    }

    void setupData(List<FriendListData> data) {
        // Adapter attached on first data so the empty text isn't shown before any request answers.
        if (getListAdapter() == null) {
            setListAdapter(adapter);
        }

        // While loading more, a page is appended; otherwise the list is replaced, the refresh
        // indicator stopped and the scroll reset to the top.
        if (refreshListView.isLoading()) {
            if (data != null) {
                adapter.addAll(data);
            }
        } else {
            refreshListView.notifyRefresh(false);
            adapter.update(data);
            getListView().setSelection(0);
        }

        int count = data == null ? 0 : data.size();
        // Load-more stays enabled only when a full page came back, e.g. with a page size of 20, 20
        // rows keeps it while 19 or null turns it off.
        refreshListView.setLoadable(count >= action.page.getPageSize());
    }

    void sendFriendListAction(int type, Location.OUT result) {
        // New request each time so paging starts over and coordinates don't carry into the friend
        // or school tab.
        action = new GetFriendList(type);
        if (result != null) {
            action.longitude = result.longitude;
            action.latitude = result.latitude;
        }

        getBaseActivity().cancelTask();
        getBaseActivity().sendHttpRequest(action);
    }
}
