/*
 * Shows the user's friends as a list with a letter index bar and opens a chat when a row is
 * tapped. onCreate adds the FriendListPresenter, onCreateView places the list in
 * friend_list_fragment, onViewCreated binds the LetterBar to the list view, and onActivityCreated
 * sends a GetFriendList request through the hosting activity. The EventHandler takes the
 * get_friend_list result and replaces the stored Friend table with the received entries in one DAO
 * transaction. Only if that returns true does it request the message list. Each
 * notifyDataSetChanged passes the letter helper and list view to the presenter to rebuild the
 * index.
 */
package com.project.ui.conversation.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.project.network.action.http.GetFriendList;
import com.project.network.action.http.GetMessageList;
import com.project.storage.dao.UserDAOManager;
import com.project.storage.db.Friend;
import com.project.ui.conversation.chat.MessageActivity;
import com.project.ui.conversation.chat.MessageFragment;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.extra.EventBus;
import engine.android.dao.DAOTemplate;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseListFragment;
import engine.android.widget.common.LetterBar;
import engine.android.widget.component.TitleBar;
import engine.android.widget.helper.LetterBarHelper;

import java.util.List;

/**
 * 好友列表页面
 */
public class FriendListFragment extends BaseListFragment {

    /**
     * Filled by FriendListFragment$$Injector from R.id.letter_bar; setupLetterBar reads it in
     * onViewCreated.
     */
    @InjectView(R.id.letter_bar)
    LetterBar letter_bar;

    FriendListPresenter presenter;
    GetFriendList action;

    LetterBarHelper letterBarHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupData and notifyDataSetChanged both read presenter, so it must be created here
        // before either runs.
        presenter = addPresenter(FriendListPresenter.class);
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setDisplayUpEnabled(true)
            .setTitle(R.string.friend_title)
            .addAction(R.drawable.friend_add);

        // 显示TitleBar
        titleBar.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        injectListContainer(root, R.layout.friend_list_fragment);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupLetterBar(letter_bar);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sendFriendListAction();     // 获取好友列表
    }

    @Override
    protected void setupListView(ListView listView) {
        listView.setDividerHeight(0);
    }

    private void setupLetterBar(LetterBar letter_bar) {
        // Bar letters come from FriendListItem.CATEGORY, the same class whose category field the
        // adapter shows as row headers.
        letter_bar.setLetters(FriendListItem.CATEGORY);
        letterBarHelper = new LetterBarHelper(letter_bar);
        letterBarHelper.bindListView(getListView());
    }

    @Override
    protected void notifyDataSetChanged() {
        // Replaces the base notification with an index rebuild by the presenter. letterBarHelper
        // is only set in setupLetterBar, so this needs onViewCreated to have run first.
        presenter.updateLetterIndex(letterBarHelper, getListView());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position is used directly as the adapter index, and the item is cast to
        // FriendListItem.
        FriendListItem item = (FriendListItem) getListAdapter().getItem(position);
        toFriendInfo(item);
    }

    /** 跳转到与该好友的聊天页面 */
    private void toFriendInfo(FriendListItem item) {
        // MessageParams is built from the friend and opens MessageActivity, not a profile page.
        MessageFragment.MessageParams args = new MessageFragment.MessageParams(item.friend);
        startActivity(MessageActivity.buildIntent(getContext(), args));
    }

    void setupData(List<FriendListData> list) {

        // The presenter's adapter is attached on the first call only; later calls keep the adapter
        // already set.
        if (getListAdapter() == null) {
            setListAdapter(presenter.adapter);
        }
    }

    /** 请求好友列表 */
    void sendFriendListAction() {
        action = new GetFriendList(1);
        // Page 1 with a page size of Integer.MAX_VALUE asks for the whole friend list in a single
        // request.
        action.page.setPageSize(Integer.MAX_VALUE);
        getBaseActivity().sendHttpRequest(action);
    }


    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler implements EventBus.EventProcessor {

        public EventHandler() {
            super("get_friend_list");        // 获取好友
        }

        @Override
        protected void onReceiveSuccess(String action, final Object param) {
            // param is cast to List<FriendListData> without a check; any other type throws
            // ClassCastException here.
            final List<FriendListData> list = (List<FriendListData>) param;

            boolean saved = UserDAOManager.BaseDAO.dao.execute(new DAOTemplate.DAOTransaction() {
                public @Override boolean execute(DAOTemplate dao) throws Exception {
                    // Clearing the table first makes the stored rows match the received list
                    // exactly, so friends missing from it are dropped.
                    dao.resetTable(Friend.class);
                    for (FriendListData item : list) {
                        dao.save(new Friend().fromProtocol(item));        // 持久化存储好友信息
                    }
                    return true;
                }
            });

            // When the transaction does not return true, the message list is not requested.
            if (saved) {
                getBaseActivity().sendHttpRequest(new GetMessageList());    // 好友信息更新完成后再刷新消息列表信息
            }
        }
    }

}
