/*
 * Drives the friend list screen. onCreate builds an index-aware adapter and hands it to the
 * fragment, together with a loader that reloads friends whenever the Friend table changes. Once
 * data is shown, updateLetterIndex scans the adapter's items to find each section letter and its
 * first position. It stores both on the adapter and binds the letter bar to the list, so
 * SectionIndexer lookups reflect the current rows.
 */
package com.project.ui.conversation.friend;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.project.storage.dao.FriendDAO;
import com.project.storage.dao.UserDAOManager;
import com.project.storage.db.Friend;

import engine.android.core.BaseFragment;
import engine.android.dao.util.JavaBeanLoader;
import engine.android.widget.helper.LetterBarHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 好友列表页面控制层
 * <p>
 * 好友从数据库（好友表）加载，好友表变化时自动刷新。
 */
class FriendListPresenter extends BaseFragment.Presenter<FriendListFragment> {

    FriendListIndexAdapter adapter;

    @Override
    protected void onCreate(Context context) {
        adapter = new FriendListIndexAdapter(context);
        getCallbacks().setDataSource(adapter, new FriendListLoader(context));
    }

    /**
     * 按当前列表数据重建字母索引，字母索引条通过列表的适配器（{@link SectionIndexer}）定位
     */
    void updateLetterIndex(LetterBarHelper letterBarHelper, ListView listView) {
        List<String> sections = new ArrayList<String>();
        List<Integer> positions = new ArrayList<Integer>();
        // Items arrive already sorted by category, so a new section starts wherever the category
        // differs from the previous item's; e.g. categories A,A,B,# give sections [A,B,#] and
        // positions [0,2,3]. An empty list leaves both empty.
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            String category = adapter.getItem(i).category;
            if (sections.isEmpty() || !TextUtils.equals(category, sections.get(sections.size() - 1))) {
                sections.add(category);
                positions.add(i);
            }
        }

        adapter.sections = sections.toArray(new String[sections.size()]);
        adapter.positions = positions;
        // The arrays are stored before binding so the letter bar sees the current sections.
        letterBarHelper.bindListView(listView);
    }

    /**
     * 带字母索引的好友列表适配器
     */
    static class FriendListIndexAdapter extends FriendListAdapter implements SectionIndexer {

        /**
         * Both start empty so the indexer can answer before the first updateLetterIndex.
         */
        String[] sections = new String[0];
        List<Integer> positions = new ArrayList<Integer>();

        public FriendListIndexAdapter(Context context) {
            super(context);
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (positions.isEmpty()) {
                return 0;
            }

            // Clamps the section index into range; with positions [0,2,3], section 5 maps to 3 and
            // -1 maps to 0.
            return positions.get(Math.max(0, Math.min(sectionIndex, positions.size() - 1)));
        }

        @Override
        public int getSectionForPosition(int position) {
            // Keeps the last section whose start is at or before position; with positions [0,2,3],
            // position 2 gives section 1. Positions before every start fall back to section 0.
            int section = 0;
            for (int i = 0; i < positions.size(); i++) {
                if (positions.get(i) <= position) {
                    section = i;
                }
            }

            return section;
        }
    }

    /**
     * 好友列表加载器（按排序字段排好序）
     */
    private static class FriendListLoader extends JavaBeanLoader<FriendListItem> {

        public FriendListLoader(Context context) {
            super(context, UserDAOManager.BaseDAO.dao);
            // Any change to the Friend table triggers a reload.
            listen(Friend.class);
        }

        @Override
        public Collection<FriendListItem> loadInBackground() {
            List<Friend> friends = FriendDAO.getFriendList();
            List<FriendListItem> list = new ArrayList<FriendListItem>(friends.size());
            for (Friend friend : friends) {
                list.add(new FriendListItem(friend));
            }

            return list;
        }
    }
}
