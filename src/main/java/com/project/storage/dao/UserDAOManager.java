/*
 * Keeps one open per-user database, named from the user id, in BaseDAO.dao and switches it when
 * the user, the reset flag or the Application changes. The old database is closed before the new
 * one opens, so DAO subclasses read whichever user was chosen last.
 */
package com.project.storage.dao;

import android.content.Context;

import com.project.app.MyContext;
import com.project.storage.db.Friend;
import com.project.storage.db.Message;

import engine.android.dao.DAOTemplate;

/**
 * 用户数据库（每个用户一个：好友表、消息表）
 */
public class UserDAOManager {

    private static final int DB_VERSION = 1;

    private static int currentUser;

    /** The Application the open database belongs to (each Robolectric test has its own). */
    private static Context currentContext;

    /**
     * 切换到该用户的数据库
     *
     * @param reset 是否清空该用户已有的数据库（该用户在本机第一次保存时）
     */
    public static synchronized void changeUser(int uid, boolean reset) {
        Context context = MyContext.getContext();
        if (BaseDAO.dao != null) {
            // Keeps the open database only when user and Application match and no reset is asked;
            // otherwise it is closed and reopened.
            if (uid == currentUser && !reset && context == currentContext) {
                return;
            }

            BaseDAO.dao.close();
        }

        // User 42 gives "user_42.db"; with reset that file is deleted before a fresh one opens
        // with the friend and message tables.
        String name = "user_" + uid + ".db";
        if (reset) {
            context.deleteDatabase(name);
        }

        BaseDAO.dao = new DAOTemplate(context, name, DB_VERSION, Friend.class, Message.class);
        currentUser = uid;
        currentContext = context;
    }

    /**
     * 用户数据库访问基类（切换用户前为null）
     */
    public static class BaseDAO {

        public static DAOTemplate dao;

        protected static <T> T findItemByProperty(Class<T> cls, String column, Object value) {
            return dao.findItemByProperty(cls, column, value);
        }
    }
}
