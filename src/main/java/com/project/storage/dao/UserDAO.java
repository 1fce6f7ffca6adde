/*
 * Stores the account from a login response and makes it the current user. saveOrUpdate inserts or
 * updates the row, signals UserDAOManager whether the user is new, and then sets the session user.
 */
package com.project.storage.dao;

import com.project.app.MySession;
import com.project.storage.MyDAOManager;
import com.project.storage.db.User;
import com.project.storage.provider.ProviderContract;

import engine.android.framework.protocol.http.LoginData;

public class UserDAO extends MyDAOManager.BaseDAO implements ProviderContract.UserColumns {

	public static User getUserById(int id) {
		return findItemByProperty(User.class, "_id", id);
	}
	
	/**
	 * On update, only the fields that fromProtocol(LoginData) copies are overwritten, so stored
	 * values such as password and birthday stay as they were. The boolean passed to changeUser is
	 * true only when no row existed for data.userId.
	 */
	public static User saveOrUpdate(LoginData data) {
		User user = getUserById(data.userId);
		if (user == null) {
			user = new User().fromProtocol(data);
			dao.save(user);
			UserDAOManager.changeUser(user.id, true);
		} else {
			user.fromProtocol(data);
			dao.update(user);
			UserDAOManager.changeUser(user.id, false);
		}
		MySession.setUser(user);
		return user;
	}
	
}
