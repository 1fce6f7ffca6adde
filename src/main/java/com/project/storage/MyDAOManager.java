package com.project.storage;

import android.content.Context;

import com.project.app.MyContext;
import com.project.storage.db.User;

import engine.android.dao.DAOTemplate;
import engine.android.framework.ui.fragment.region.Region;

/**
 * 应用数据库（用户表、地区表）
 * <p>
 * 好友和消息存在各用户自己的数据库中，见{@link com.project.storage.dao.UserDAOManager}。
 */
public class MyDAOManager extends DAOTemplate {

    private static final String DB_NAME = "app.db";

    private static final int DB_VERSION = 1;

    private static MyDAOManager instance;

    private final Context context;

    private MyDAOManager(Context context) {
        super(context, DB_NAME, DB_VERSION, User.class, Region.class);
        this.context = context;
    }

    /**
     * One database per application: a new Application (each Robolectric test has its own)
     * gets a new one in its own data directory.
     */
    public static synchronized MyDAOManager getDAO() {
        Context context = MyContext.getContext();
        // Compared by identity, so only a different Application opens a new database.
        if (instance == null || instance.context != context) {
            instance = new MyDAOManager(context);
            // Keeps the BaseDAO helpers on the same instance.
            BaseDAO.dao = instance;
        }

        return instance;
    }

    /**
     * 应用数据库访问基类
     */
    public static class BaseDAO {

        /**
         * Set when BaseDAO is first used; getDAO replaces it whenever the Application changes.
         */
        public static MyDAOManager dao = getDAO();

        protected static <T> T findItemByProperty(Class<T> cls, String column, Object value) {
            return dao.findItemByProperty(cls, column, value);
        }
    }
}
