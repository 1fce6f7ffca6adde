/*
 * Shows the user's coin balance and paged coin history. When the view is created and on every User
 * change, setupGold shows the balance from the session's GameData and requests page 1 of
 * GetMoneyDetail. EventHandler passes the result to setupData, which replaces the list for the
 * first page and appends later pages. The buy button opens MallFragment.
 */
package com.project.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.project.app.MySession;
import com.project.app.bean.GameData;
import com.project.network.action.http.GetMoneyDetail;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.project.ui.home.mall.MallFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.dao.DAOTemplate;
import engine.android.framework.protocol.http.MoneyDetail;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.list.RefreshListView;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class GoldDetailFragment extends BaseListFragment implements DAOTemplate.DAOListener {

    GoldDetailAdapter adapter;
    /**
     * The latest request. Its page object tells setupData whether a response replaces the list or
     * appends to it.
     */
    GetMoneyDetail action;

    @InjectView(R.id.gold)
    TextView gold;

    RefreshListView refreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setTheme(R.style.Theme_Me);
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.drawable.me_bg);
        apply沉浸式状态栏();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        // Color 0 is fully transparent, so the window background set in onCreate shows through the
        // title bar.
        titleBar.setBackgroundColor(0);
        titleBar.setDisplayUpEnabled(true).setTitle("金币").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gold_detail_fragment, container, false);
        View list = view.findViewById(android.R.id.list);
        UIUtil.replace(list,
                refreshListView = new RefreshListView(getContext()),
                list.getLayoutParams());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyDAOManager.getDAO().registerListener(User.class, this, 4);
        // Shows the balance and loads the first page of history as soon as the view exists.
        setupGold();
    }

    @Override
    public void onChange() {
        // Runs directly, not posted to the view as on the gift screen. Each change re-reads the
        // balance and restarts from page 1.
        setupGold();
    }

    @Override
    public void onDestroyView() {
        MyDAOManager.getDAO().unregisterListener(User.class, this);
        super.onDestroyView();
    }

    @Override
    protected void setupListView(ListView listView) {
        setEmptyText("啊哦~没有金币");
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Moves to the next page on the same action and resends it, so setupData will see
                // a page that is not the first.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    void setupGold() {
        GameData data = MySession.getGameData();
        // With no GameData in the session, the balance text is left as it was, but the history is
        // still requested.
        if (data != null) {
            gold.setText(data.gold);
        }

        // Always starts from page 1, which resets paging and makes the response replace the list.
        getBaseActivity().sendHttpRequest(action = new GetMoneyDetail(1));
    }

    @OnClick(R.id.buy)
    void buy() {
        startFragment(MallFragment.class);
    }

    void setupData(List<MoneyDetail> list) {
        // The adapter is created and attached on the first response.
        if (adapter == null) {
            setListAdapter(adapter = new GoldDetailAdapter(getContext()));
        }

        // The first page replaces the contents and scrolls to the top. A later page is appended,
        // and a null later page adds nothing.
        if (action.page.isFirstPage()) {
            adapter.update(list);
            getListView().setSelection(0);
        } else if (list != null) {
            adapter.addAll(list);
        }

        int count = list == null ? 0 : list.size();
        // Loading stays enabled only when a full page came back. A null or short list turns it
        // off.
        refreshListView.setLoadable(count >= action.page.getPageSize());
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("get_money_detail");
        }

        @Override
        protected void onReceiveSuccess(String action, Object response) {
            if ("get_money_detail".equals(action)) {
                setupData((List<MoneyDetail>) response);
            }
        }
    }
}
