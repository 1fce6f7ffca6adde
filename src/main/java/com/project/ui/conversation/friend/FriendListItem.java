/*
 * Wraps a Friend with the index-bar letter it is grouped under. For friends sorted as English this
 * is the uppercased first pinyin letter; for all others it is the trailing "#" category.
 */
package com.project.ui.conversation.friend;

import com.project.storage.db.Friend;

/**
 * 好友列表项（好友信息及其分类字母）
 */
public class FriendListItem {

    /**
     * 字母索引条上的分类：英文字母开头的昵称（拼音）按首字母分类，其余归入"#"，
     * 顺序与好友列表的排序（{@link Friend#sorting}）一致
     */
    public static final String[] CATEGORY = {
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    public final Friend friend;

    /** 分类字母 */
    public final String category;

    public FriendListItem(Friend friend) {
        this.friend = friend;
        if (friend.getSort() == Friend.SORT_ENGLISH) {
            // Only the first character of pinyin is used, so pinyin must be non-empty here; e.g.
            // "zhang" gives "Z".
            category = friend.pinyin.substring(0, 1).toUpperCase();
        } else {
            // The last CATEGORY entry is "#".
            category = CATEGORY[CATEGORY.length - 1];
        }
    }
}
