/*
 * Paged member list. The plain list view is swapped for a RefreshListView that can load more, and
 * the first page is requested once the activity exists. Each load-more moves the same request to
 * its next page and sends it again. Replies tagged get_world_user append their rows, and load-more
 * is turned off once a page comes back short.
 */
package com.project.ui.world;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.project.network.action.http.GetWorldUser;
import com.lorlenia.tongxue.R;

import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.util.ui.UIUtil;
import engine.android.widget.common.list.RefreshListView;
import engine.android.widget.component.TitleBar;

import java.util.List;

/**
 * 黑板报成员（GetWorldUser分页加载）
 */
public class UserListFragment extends BaseListFragment {

    RefreshListView refreshListView;

    UserListAdapter adapter;

    GetWorldUser action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // 换成可加载更多的列表
        View listView = root.findViewById(android.R.id.list);
        refreshListView = new RefreshListView(getContext());
        // The original layout params are kept, so the new list fills the same slot.
        UIUtil.replace(listView, refreshListView, listView.getLayoutParams());
        return root;
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setDisplayUpEnabled(true).setTitle(R.string.world_user_list_title).show();
    }

    @Override
    protected void setupListView(ListView listView) {
        // This relies on refreshListView, which onCreateView creates.
        setListAdapter(adapter = new UserListAdapter(getContext()));
        setEmptyText(getString(R.string.world_user_list_empty));
        refreshListView.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The request kept from onActivityCreated is advanced one page and sent again.
                action.page.nextPage();
                getBaseActivity().sendHttpRequest(action);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is kept in the field so later pages reuse its page state.
        getBaseActivity().sendHttpRequest(action = new GetWorldUser());
    }

    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler {

        public EventHandler() {
            super("get_world_user");
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onReceiveSuccess(String action, Object param) {
            List<FriendListData> list = (List<FriendListData>) param;
            // Rows are appended, so pages build up in order.
            adapter.addAll(list);
            // A null reply counts as size 0, which also turns load-more off.
            int size = list == null ? 0 : list.size();
            // 不满一页即最后一页
            refreshListView.setLoadable(size >= UserListFragment.this.action.page.getPageSize());
        }
    }
}
