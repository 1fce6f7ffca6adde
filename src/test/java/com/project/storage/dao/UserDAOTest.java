/*
 * Checks that UserDAO.saveOrUpdate writes a login into the user table, reading it back both with
 * raw SQL and through getUserById. It also checks that DAOTemplate listeners receive change
 * notices according to the mask they register with, and that a transaction which throws leaves
 * neither rows nor notices behind. login builds a LoginData from a user id and a nickname with
 * every other field fixed, and countUsers counts rows with SQL so that it does not rely on the
 * DAO's own queries. Each test counts notices with a Counter registered on User.class.
 */
package com.project.storage.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.project.storage.MyDAOManager;
import com.project.storage.db.User;

import engine.android.dao.DAOTemplate;
import engine.android.framework.protocol.http.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login save (UserDAO.saveOrUpdate) through the annotation ORM into the app's SQLite
 * database and back, with the change notices that the user screens listen to.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDAOTest {

    private static LoginData login(int userId, String nickName) {
        LoginData data = new LoginData();
        data.userId = userId;
        // Only the id and nickname vary, so the assertions can expect an account of "account" plus
        // the id, for example account42.
        data.userAccount = "account" + userId;
        data.nickName = nickName;
        data.sex = "女";
        data.mobile = "13800138000";
        data.schoolName = "第一中学";
        return data;
    }

    private static int countUsers() {
        // Raw SQL on the database, so the count reflects the table itself and not the ORM.
        Cursor cursor = MyDAOManager.getDAO().getDataBase().rawQuery("SELECT COUNT(*) FROM user", null);
        try {
            // COUNT(*) returns exactly one row even on an empty table, so moveToFirst has a row
            // and getInt(0) is 0 when the table is empty.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    private static class Counter implements DAOTemplate.DAOListener {

        int changes;

        @Override
        public void onChange() {
            changes++;
        }
    }

    @Test
    public void savedUserIsWrittenToTheUserTableAndReadsBack() {
        User saved = UserDAO.saveOrUpdate(login(42, "小明"));

        Cursor cursor = MyDAOManager.getDAO().getDataBase().rawQuery(
                "SELECT account, nickname, gender, mobile, school_name FROM user WHERE _id = ?",
                new String[] { "42" });
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("account42", cursor.getString(0));
            assertEquals("小明", cursor.getString(1));
            // The sex 女 given by login is stored as 0 in the gender column.
            assertEquals(0, cursor.getInt(2));
            assertEquals("13800138000", cursor.getString(3));
            assertEquals("第一中学", cursor.getString(4));
        } finally {
            cursor.close();
        }

        User loaded = UserDAO.getUserById(42);
        // getUserById builds a new object from the row rather than returning the one that was
        // saved.
        assertNotSame(saved, loaded);
        assertEquals(42, loaded.id);
        assertEquals("account42", loaded.account);
        assertEquals("小明", loaded.nickname);
        assertEquals(0, loaded.gender);
        assertEquals("第一中学", loaded.schoolName);
        // login sets no password, so none reads back.
        assertNull(loaded.password);
    }

    @Test
    public void listenerSeesInsertAndUpdateUntilUnregistered() {
        Counter counter = new Counter();
        // Registered without a mask, this counter sees both the insert and the update below.
        MyDAOManager.getDAO().registerListener(User.class, counter);

        UserDAO.saveOrUpdate(login(42, "小明"));
        assertEquals(1, counter.changes);
        UserDAO.saveOrUpdate(login(42, "小红"));   // a second login updates the same row
        assertEquals(2, counter.changes);
        // Two saves with id 42 leave one row, which shows the second save was an update.
        assertEquals(1, countUsers());
        assertEquals("小红", UserDAO.getUserById(42).nickname);

        MyDAOManager.getDAO().unregisterListener(User.class, counter);
        UserDAO.saveOrUpdate(login(42, "小刚"));
        // After unregistering, the third save leaves the count at 2.
        assertEquals(2, counter.changes);
    }

    @Test
    public void updateListenerSkipsInsertButSeesUpdateAndNotify() {
        // The user screens register with 4 (UPDATE).
        Counter counter = new Counter();
        MyDAOManager.getDAO().registerListener(User.class, counter, 4);

        User user = UserDAO.saveOrUpdate(login(42, "小明"));
        // With mask 4, the first save of user 42, an insert, gives no notice.
        assertEquals(0, counter.changes);

        user.avatar_url = "http://127.0.0.1/a.png";
        // An update naming only the avatar_url column counts as one notice and is read back below.
        MyDAOManager.getDAO().update(user, "avatar_url");
        assertEquals(1, counter.changes);
        assertEquals("http://127.0.0.1/a.png", UserDAO.getUserById(42).avatar_url);

        // notifyChange fires the listener even though no data changed.
        MyDAOManager.getDAO().notifyChange(User.class);
        assertEquals(2, counter.changes);
    }

    @Test
    public void failedTransactionLeavesNoRowsAndNoNotice() {
        Counter counter = new Counter();
        MyDAOManager.getDAO().registerListener(User.class, counter);

        boolean committed = MyDAOManager.getDAO().execute(new DAOTemplate.DAOTransaction() {
            @Override
            public boolean execute(DAOTemplate dao) throws Exception {
                dao.save(new User().fromProtocol(login(1, "甲")));
                dao.save(new User().fromProtocol(login(2, "乙")));
                // The exception comes after both saves, so the test checks that they were undone.
                throw new Exception("part way");
            }
        });

        // execute returns false when the transaction throws; no rows and no notices show that
        // neither save took effect.
        assertFalse(committed);
        assertEquals(0, countUsers());
        assertEquals(0, counter.changes);
    }
}
