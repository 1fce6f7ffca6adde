/*
 * Holds one row of the friend table, filled from a server friend-list record. fromProtocol copies
 * the record's fields and then derives a lowercase pinyin of the nickname. It also builds a
 * sorting key that puts a group digit in front of that pinyin, so ordering by that column groups
 * names by the kind of initial and then by pinyin.
 */
package com.project.storage.db;

import android.text.TextUtils;

import com.project.app.config.ImageTransformer;
import com.project.storage.provider.ProviderContract;
import com.project.util.MyValidator;

import engine.android.dao.annotation.DAOPrimaryKey;
import engine.android.dao.annotation.DAOProperty;
import engine.android.dao.annotation.DAOTable;
import engine.android.framework.protocol.http.FriendListData;
import engine.android.util.image.AsyncImageLoader;

import net.sourceforge.pinyin4j.lite.PinyinHelper;

/**
 * 好友列表数据.<br>
 */
@DAOTable(name = "friend")
public class Friend implements ProviderContract.FriendColumns {
	
	// user info
	@DAOPrimaryKey(column = "_id")
	public int id;
	
	@DAOProperty(column = "user_level")
	public String userLevel;
	
	@DAOProperty(column = "title")
	public String title;
	
	@DAOProperty(column = "nickname")
	public String nickName;
	
	@DAOProperty(column = "school")
	public String schoolName;
	
	@DAOProperty(column = "front_title")
	public String frontTitle;

	@DAOProperty(column = "grade_level")
	public int gradeLevel;
	
	@DAOProperty(column = "grade_name")
	public String gradeName;
	
	@DAOProperty(column = "avatar_url")
	public String imgPath;
	
	@DAOProperty(column = "front_level")
	public int frontLevel;
	
	@DAOProperty(column = "gender")
	public int gender;
	
	@DAOProperty(column = "is_friend")
	public boolean isFriend;
	
	@DAOProperty(column = "pinyin")
	public String pinyin;
	
	@DAOProperty(column = "sorting")
	public String sorting;
	
	public Friend() {
	}

	/**
	 * Use this to build a friend from a server record, since init reads nickName and only then
	 * fills pinyin and sorting.
	 */
	public Friend fromProtocol(FriendListData data) {
		id = data.userId;
		userLevel = data.userLevel;
		title = data.title;
		schoolName = data.schoolName;
		nickName = data.nickName;
		gradeLevel = data.gradeLevel;
		gradeName = data.gradeName;
		imgPath = data.imgPath;
		gender = data.gender;
		
		frontLevel = data.frontLevel;
		frontTitle = data.frontTitle; 
		isFriend = data.isFriend;
		
		init();
		
		return this;
	}
	
	private void init() {
		pinyin = PinyinHelper.getInstance().getPinyins(nickName, "").toLowerCase();
		sorting = sort(pinyin);
	}
	
	/**
	 * These are the group digits written as the first character of sorting. As text, '0' comes
	 * before '1', so English-initial names come first when rows are ordered by sorting.
	 */
	public static final int SORT_ENGLISH = 0;
	public static final int SORT_OTHER = 1;
	
	// Prefixes the pinyin with a sort group: English initials first, everything else after
	private static String sort(String py) {
		// The empty check keeps substring from throwing on an empty pinyin. The empty start is
		// still passed to the validator.
		String start = TextUtils.isEmpty(py) ? "" : py.substring(0, 1);
		int index = MyValidator.validate(start, MyValidator.ENGLISH) ? SORT_ENGLISH : SORT_OTHER;
		// If the pinyin "li" begins with a letter that passes the English check, the key becomes
		// "0li"; otherwise the digit 1 is put in front.
		return index + py;
	}

	public AsyncImageLoader.ImageUrl getAvatarUrl() {
		return ImageTransformer.getAvatarUrl(imgPath);
	}
	
	/**
	 * Reads back the digit written by sort, so "0li" gives 0. sorting must already be set, either
	 * by init or by loading the column.
	 */
	public int getSort() {
		return Integer.parseInt(sorting.substring(0, 1));
	}
}
