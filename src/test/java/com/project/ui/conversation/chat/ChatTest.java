/*
 * Drives one chat from the app's side while a Peer, a raw client of the game server logged in as
 * the friend, checks what arrives and sends a reply. Outgoing messages are command 233. Each one
 * is followed through the Peer and through the Message table, which messages() reads in _id order,
 * so indexes 0 to 4 are the five messages in the order they were stored. The test ends with the
 * game server stopped, so the last message gets no answer and must show as failed on the screen.
 */
package com.project.ui.conversation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.Peer;
import com.project.StandIns;
import com.project.storage.dao.UserDAOManager;
import com.project.storage.db.Message;
import com.project.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * 1:1 chat between the app's user and a second user on a raw client of the game stand-in:
 * text, emotion and photo out, a message in, and a message the server never answers marked failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppFixture {

    /** Screens left by earlier tests would handle this test's events too. */
    @Before
    public void destroy() {
        StandIns.endApp();
    }

    @Test
    public void chatWithFriendSendsReceivesAndMarksUnansweredFailed() throws Exception {
        int me = s.savedLogin("13900000201", "secret1");
        int friend = s.api.addUser("13900000202", AppUtil.encryptPassword("x"), "小红");
        s.api.addFriend(me, friend);
        // The Peer connects as the friend before the app launches, so it is online when messages
        // are sent to it.
        Peer peer = new Peer(s.game.port(), friend);

        Activity home = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> home.findViewById(R.id.conversation) != null, 15000);
        home.findViewById(R.id.conversation).performClick();
        Activity conversation = StandIns.next(home);
        conversation.findViewById(R.id.tab_friend).performClick();
        // More than one list on this screen has android.R.id.list, so the friend tab's list is
        // found through the parent of letter_bar.
        ListView friends = (ListView) ((View) conversation.findViewById(R.id.letter_bar).getParent())
                .findViewById(android.R.id.list);
        StandIns.idleUntil(() -> friends.getChildCount() == 1, 15000);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        Activity chat = StandIns.next(conversation);
        ListView list = (ListView) chat.findViewById(android.R.id.list);

        // text out: stored as sending, sent once the server answers; the friend gets it
        EditText input = (EditText) chat.findViewById(R.id.input);
        input.setText("你好");
        // Sends the text the way the keyboard's send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JsonObject got = peer.awaitObject(233);
        assertEquals("你好", got.get("content").getAsString());
        // The peer receives text as messageType 1; further down, an emotion arrives as 3 and a
        // photo as 2.
        assertEquals(1, got.get("messageType").getAsInt());
        assertEquals(me, got.get("sendUser").getAsInt());
        StandIns.idleUntil(() -> messages().size() == 1 && messages().get(0).status == Message.STATUS_SENT, 5000);
        // Waiting for STATUS_SENT means the server has answered; by then the input has been
        // cleared.
        assertEquals("", input.getText().toString());

        // text in: shown in the open conversation, already read
        peer.send(233, "{\"toUser\":" + me + ",\"content\":\"收到\",\"messageType\":1}");
        // Consumes the server's answer to the friend, so the next awaitObject(233) reads the
        // emotion message and not this answer.
        peer.await(233);   // the server's answer to the friend
        StandIns.idleUntil(() -> list.getCount() == 2, 5000);
        // Index 1 is the incoming message, stored as received and already read because its
        // conversation is open.
        assertTrue(messages().get(1).isReceived && messages().get(1).isRead);

        // emotion out
        GridView grid = (GridView) chat.findViewById(R.id.grid);
        ((View) input.getParent()).findViewById(R.id.emotion).performClick();   // rows hold an "emotion" too
        // Runs the main thread's tasks due within 100 ms, so the emotion panel can show before the
        // grid is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The emotion panel fills the shared grid with 8 items.
        StandIns.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 8, 5000);
        grid.getChildAt(0).performClick();
        got = peer.awaitObject(233);
        assertEquals(3, got.get("messageType").getAsInt());
        assertEquals("role_1_xi", got.get("content").getAsString());

        // photo out: "照片" picks one from the gallery
        chat.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The more panel replaces them with 2 items; the first is the gallery pick.
        StandIns.idleUntil(() -> grid.getChildCount() == 2, 5000);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is registered under the picked Uri, so the app can read the photo through the
        // content resolver.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        got = peer.awaitObject(233);
        assertEquals(2, got.get("messageType").getAsInt());
        // 4 rows: the text sent, the text received, the emotion and the photo.
        StandIns.idleUntil(() -> list.getCount() == 4, 5000);

        // no answer (server gone): after 30 s the message is marked failed
        s.game.stop();
        input.setText("在吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The new message is stored first as the fifth row with STATUS_SENDING.
        StandIns.idleUntil(() -> messages().size() == 5 && messages().get(4).status == Message.STATUS_SENDING, 5000);
        // The wait of 40000 leaves room above the 30 s after which the message turns failed.
        StandIns.idleUntil(() -> messages().get(4).status == Message.STATUS_FAIL, 40000);
        StandIns.idleUntil(() -> {
            // The last visible row holds the newest message, whose failure mark must show.
            View last = list.getChildAt(list.getChildCount() - 1);
            return last != null && last.findViewById(R.id.send_fail).getVisibility() == View.VISIBLE;
        }, 5000);
        peer.close();
    }

    private static List<Message> messages() {
        // Ordered by _id, so the list indexes follow the order in which the messages were stored.
        return UserDAOManager.BaseDAO.dao.find(Message.class).orderBy("_id").getAll();
    }
}
