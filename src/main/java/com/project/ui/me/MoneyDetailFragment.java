/*
 * Shows the user's money balance and a paged, filterable history of money records, with buttons to
 * top up or withdraw. onViewCreated registers for User changes, shows the balance and sends a
 * GetMoneyDetail request. Results return through the EventHandler into setupData, which replaces
 * or appends list rows. The tab group filters the adapter by source and keeps a scroll position
 * per tab, while the RefreshListView swapped into the layout requests further pages of the same
 * request.
 */
package com.project.ui.me;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.network.action.http.GetMoneyDetail;
import com.project.network.action.http.GetPayAccountInfo;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.project.util.AppUtil;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.dao.DAOTemplate;
import engine.android.framework.protocol.http.MoneyDetail;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.ui.FastClickUtil;
import engine.android.util.ui.ListViewState;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.list.RefreshListView;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class MoneyDetailFragment extends BaseListFragment implements DAOTemplate.DAOListener {
    
    @InjectView(R.id.money)
    TextView money;
    @InjectView(R.id.money_out)
    Button money_out;
    @InjectView(R.id.tab)
    RadioGroup tab;
    
    GetMoneyDetail action;
    MoneyDetailAdapter adapter;
    RefreshListView refreshListView;
    
    ListViewState state;
    int currentTab;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_Me);
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.me_bg);
        apply沉浸式状态栏();
    }
    
    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar
            .setDisplayUpEnabled(true)
            .setTitle("零钱")
            .show();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_detail_fragment, container, false);
        // The layout's android.R.id.list view is replaced by a RefreshListView with the same
        // layout params. setupListView and setupData both rely on refreshListView being set here.
        View listView = view.findViewById(android.R.id.list);
        UIUtil.replace(listView,
            refreshListView = new RefreshListView(getContext()),
            listView.getLayoutParams());
        return view;
    }
    
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyDAOManager.getDAO().registerListener(User.class, this, 4);
        setupMoney(money);
        setupTab(tab);
    }
    
    @Override
    public void onChange() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                setupMoney(money);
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
        adapter = new MoneyDetailAdapter(getContext());
        setEmptyText("啊哦~没有零钱");
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Advances the page on the current action and resends it. action is the object
                // last created by setupMoney, so this needs onViewCreated to have run first.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }
    
    private void setupMoney(TextView money) {
        GameData user = MySession.getGameData();
        if (user != null) {
            money.setText(AppUtil.formatMoney(user.money));
        }
        // Every call, including each onChange, replaces action with a new GetMoneyDetail, so later
        // onLoad calls page from that new object.
        getBaseActivity().sendHttpRequest(action = new GetMoneyDetail(2));
    }
    
    private void setupTab(RadioGroup tab) {
        state = new ListViewState(getListView());
        currentTab = R.id.tab_all;
        tab.check(R.id.tab_all);
        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                // The scroll position is saved under the tab being left before currentTab changes.
                // After the filter is set, the position saved for the new tab is restored.
                state.save(currentTab);
                currentTab = checkedId;
                switch (checkedId) {
                    case R.id.tab_all:
                        adapter.setFilter(null);
                        break;
                    case R.id.tab_in:
                        adapter.setFilter(MoneyDetailAdapter.FILTER_IN);
                        break;
                    case R.id.tab_out:
                        adapter.setFilter(MoneyDetailAdapter.FILTER_OUT);
                        break;
                }
                state.restore(currentTab);
            }
        });
    }
    
    @OnClick(R.id.money_in)
    void money_in() {
        startFragment(MoneyInFragment.class);
    }
    
    @OnClick(R.id.money_out)
    void money_out() {
        FastClickUtil.click(money_out);
        GameData user = MySession.getGameData();
        // Withdrawal is refused only when a session exists and its balance is zero. With no
        // GameData, the account-info request is still sent.
        if (user != null && user.money == 0) {
            MyApp.showMessage("没有零钱，无法提现");
            return;
        }
        getBaseActivity().sendHttpRequest(new GetPayAccountInfo());
    }
    
    void setupData(List<MoneyDetail> data) {
        // The adapter created in setupListView is installed on the list only when the first
        // response arrives.
        if (getListAdapter() == null) {
            setListAdapter(adapter);
        }
        // A response that arrives while loading is a next page and is appended. Any other response
        // replaces the list, clears every saved tab position and scrolls to the top.
        if (refreshListView.isLoading()) {
            adapter.addAll(data);
        } else {
            adapter.update(data);
            state.clear();
            getListView().setSelection(0);
        }
        // More pages are allowed only when this response is full. With a page size of 20, 20 rows
        // keep loading on and 15 rows stop it; null counts as 0.
        refreshListView.setLoadable((data == null ? 0 : data.size()) >= action.page.getPageSize());
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }
    
    private class EventHandler extends BaseActivity.EventHandler {
        
        public EventHandler() {
            // Subscribes to exactly these two action names, which onReceiveSuccess then compares
            // against.
            super("get_money_detail", "get_pay_account_info");
        }
        
        @Override
        protected void onReceiveSuccess(String action, Object data) {
            if ("get_money_detail".equals(action)) {
                setupData((List<MoneyDetail>) data);
            } else if ("get_pay_account_info".equals(action)) {
                // The account-info result is passed to MoneyOutFragment as a raw List wrapped in
                // MoneyOutParams.
                startFragment(MoneyOutFragment.class, BaseFragment.ParamsBuilder.build(new MoneyOutFragment.MoneyOutParams((List) data)));
            }
        }
    }
}
