/*
 * Runs the app from launch through the home screen's conversation button against StandIns servers
 * seeded through s.api, and checks what lands in FriendDAO and MessageDAO and on screen. The first
 * test seeds 25 messages so that message syncing has to ask more than once, then checks the stored
 * friend and the friend tab's row. The second test seeds three messages and follows the unread
 * count on the list row, the tab badge and the home badge down to none once the chat has been
 * opened. The text helper reads the string of a TextView inside a list row.
 */
package com.project.ui.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.storage.dao.FriendDAO;
import com.project.storage.dao.MessageDAO;
import com.project.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Home's conversation button → friend list from GetFriendList, then GetMessageList until it
 * comes back empty. The conversation list with unread badges, cleared on reading.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends AppFixture {

    /** Screens left by earlier tests would handle this test's events too. */
    @Before
    public void destroy() {
        StandIns.endApp();
    }

    @Test
    public void friendListIsStoredAndMessagesSyncUntilEmpty() {
        // me and friend are the user ids that s.api uses to make the two friends and to send the
        // messages.
        int me = s.savedLogin("13900000101", "secret1");
        int friend = s.api.addUser("13900000102", AppUtil.encryptPassword("x"), "小明");
        s.api.addFriend(me, friend);
        for (int i = 0; i < 25; i++) s.api.addMessage(friend, me, "消息" + i);   // more than one answer holds

        // The screen after the launch screen is the home screen; the test waits until its
        // conversation view exists before clicking it.
        Activity home = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> home.findViewById(R.id.conversation) != null, 15000);
        home.findViewById(R.id.conversation).performClick();
        Activity conversation = StandIns.next(home);

        // The unread count over all conversations, with null as the argument, reaching 25 shows
        // that every seeded message was stored across all the sync replies.
        StandIns.idleUntil(() -> MessageDAO.getUnreadMessageCount(null) == 25, 15000);
        assertEquals(1, FriendDAO.getFriendList().size());
        assertEquals("小明", FriendDAO.getFriendList().get(0).nickName);

        ListView friends = (ListView) ((View) conversation.findViewById(R.id.letter_bar).getParent()).findViewById(android.R.id.list);
        conversation.findViewById(R.id.tab_friend).performClick();
        StandIns.idleUntil(() -> friends.getChildCount() == 1, 5000);
        View row = friends.getChildAt(0);
        // The row's category header shows the letter X for this friend's nickname.
        assertEquals("X", ((TextView) row.findViewById(R.id.category)).getText().toString());
        assertEquals("小明", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void unreadBadgesShowAndClearOnReading() {
        int me = s.savedLogin("13900000103", "secret1");
        int friend = s.api.addUser("13900000104", AppUtil.encryptPassword("x"), "小刚");
        s.api.addFriend(me, friend);
        for (int i = 1; i <= 3; i++) s.api.addMessage(friend, me, "第" + i + "条");

        Activity home = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> home.findViewById(R.id.conversation) != null, 15000);
        home.findViewById(R.id.conversation).performClick();
        Activity conversation = StandIns.next(home);
        TextView tabBadge = (TextView) conversation.findViewById(R.id.tab_message_badge);
        ListView list = (ListView) conversation.findViewById(android.R.id.list);   // the first page
        StandIns.idleUntil(() -> list.getChildCount() == 1 && tabBadge.getVisibility() == View.VISIBLE, 15000);
        View row = list.getChildAt(0);
        assertEquals("小刚", text(row, R.id.title));
        assertEquals("第3条", text(row, R.id.content));
        long now = System.currentTimeMillis();   // today's messages show their time of day; the minute may just have turned
        assertTrue(text(row, R.id.time).equals(new SimpleDateFormat("HH:mm").format(new Date(now)))
                || text(row, R.id.time).equals(new SimpleDateFormat("HH:mm").format(new Date(now - 60000))));
        // The row's unread badge and the tab badge both show 3, the number of seeded messages.
        assertEquals("3", text(row, R.id.unread));
        assertEquals("3", tabBadge.getText().toString());
        // The home screen keeps its badge view as the tag of the conversation button.
        View homeBadge = (View) home.findViewById(R.id.conversation).getTag();
        assertEquals(View.VISIBLE, homeBadge.getVisibility());

        list.performItemClick(row, 0, 0);
        Activity chat = StandIns.next(conversation);
        ListView messages = (ListView) chat.findViewById(android.R.id.list);
        // Opening the chat loads the 3 messages and marks them read, so the stored unread count
        // drops to 0; the badges are awaited separately afterwards.
        StandIns.idleUntil(() -> messages.getCount() == 3 && MessageDAO.getUnreadMessageCount(null) == 0, 5000);
        StandIns.idleUntil(() -> tabBadge.getVisibility() == View.GONE
                && list.getChildAt(0).findViewById(R.id.unread).getVisibility() == View.GONE
                && homeBadge.getVisibility() == View.GONE, 5000);
    }

    /**
     * Assumes the row has a TextView with this id; any other view would throw a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
