/*
 * Warms up startup resources: opens the database through the DAO manager, then creates the sound
 * player singleton.
 */
package com.project.app;

import com.project.app.util.MySoundPlayer;
import com.project.storage.MyDAOManager;

public class MyInitial {

	private static final boolean RESET = false;

    public static void init() {
		// 初始化数据库
		MyDAOManager dao = MyDAOManager.getDAO();
		dao.getDataBase();

		// 初始化声音管理
		MySoundPlayer.getInstance();
    }
}
