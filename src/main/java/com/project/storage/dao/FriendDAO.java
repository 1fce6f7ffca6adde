/*
 * Looks up stored friends, either one by primary key or all of them ordered by the sorting key
 * that Friend derives from the nickname.
 */
package com.project.storage.dao;

import com.project.storage.db.Friend;
import com.project.storage.provider.ProviderContract;

import java.util.List;

public class FriendDAO extends UserDAOManager.BaseDAO implements ProviderContract.FriendColumns {
	
	public static Friend getFriendById(int id) {
		return findItemByProperty(Friend.class, "_id", id);
	}

	public static List<Friend> getFriendList() {
		return dao.find(Friend.class).orderBy("sorting").getAll();
	}
	
}
