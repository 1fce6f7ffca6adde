package com.project.ui.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.Peer;
import com.project.StandIns;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The world board from home's world button, with a second user on a raw client of the game
 * stand-in: its topic's comments scroll as danmaku, the app's user edits the topic, sends text (a
 * repeat is refused), emotion and photo, sees members leave and join, opens a member's card and
 * asks them to be friends, the member list and share, and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest extends AppFixture {

    /** Screens left by earlier tests would handle this test's events too. */
    @Before
    public void destroy() {
        // Each test launches the app again, so anything still open from a test before would also
        // react to this test's server messages.
        StandIns.endApp();
    }

    @Test
    public void worldBoardRuns() throws Exception {
        int me = s.savedLogin("13900000301", "secret1");
        int other = s.api.addUser("13900000302", AppUtil.encryptPassword("x"), "小华");
        s.api.addUser("13900000303", AppUtil.encryptPassword("x"), "小李");   // never on the board
        // A topic lasts 2000 ms here. The wait before the title edit counts from topicSet and adds
        // 100 ms on top.
        s.game.setTopicTime(2000);
        Peer peer = new Peer(s.game.port(), other);
        // The peer enters, sets its topic and comments before the app starts. Each step waits for
        // the server's reply, so the board opens with all three in place.
        peer.send(221, "{\"userId\":" + other + "}");
        peer.await(222);
        peer.send(225, "{\"title\":\"B的话题\",\"createby\":" + other + "}");
        peer.await(226);
        // This is taken after the reply, so it is no earlier than the server's own time. The wait
        // at the title edit can only overshoot.
        long topicSet = System.currentTimeMillis();
        peer.send(223, "{\"sendUser\":" + other + ",\"messageType\":1,\"content\":\"你好\"}");
        peer.await(224);

        Activity home = StandIns.next(StandIns.launch());
        StandIns.idleUntil(() -> home.findViewById(R.id.world) != null, 15000);
        home.findViewById(R.id.world).performClick();
        Activity world = StandIns.next(home);
        WorldFragment fragment = StandIns.fragment(world);
        // The server passes the app's entry on to the peer. This checks that it is the logged-in
        // user who entered.
        assertEquals(me, peer.awaitObject(229).getAsJsonObject("data").getAsJsonObject("customer").get("userId").getAsInt());
        assertEquals("B的话题", fragment.title.getText().toString());
        assertEquals("小华", fragment.name.getText().toString());
        ListView chat = fragment.chat_list;
        StandIns.idleUntil(() -> chat.getChildCount() == 1 && fragment.member_list.getChildCount() == 3, 5000);

        // the topic owner's comment scrolls over the board (an image of its row), beside the file's
        ViewGroup danmaku = (ViewGroup) world.findViewById(R.id.sv_danmaku);
        // Danmaku only appear as the main looper's clock runs, so 3.5 s of it are played through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        boolean comment = false;
        for (int i = 0; i < danmaku.getChildCount(); i++) {
            // The comment is drawn as an image, so its danmaku view has blank text. Any blank
            // child counts as the comment.
            comment |= ((TextView) danmaku.getChildAt(i)).getText().toString().trim().isEmpty();
        }
        assertTrue(comment);

        // the topic ran out: the app's user writes the next one
        Thread.sleep(Math.max(0, topicSet + 2100 - System.currentTimeMillis()));
        assertTrue(fragment.title.isEnabled());
        fragment.title.setText("今天学什么");
        fragment.title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("今天学什么", peer.awaitObject(226).get("title").getAsString());
        StandIns.idleUntil(() -> "同学0301".equals(fragment.name.getText().toString()), 5000);
        assertEquals("今天学什么", fragment.title.getText().toString());

        // text, then the same text again is refused
        EditText input = fragment.input;
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("大家好", peer.awaitObject(224).get("content").getAsString());
        // Two rows now: the peer's comment and this text.
        StandIns.idleUntil(() -> chat.getCount() == 2, 5000);
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("你不能发...", ShadowToast.getTextOfLatestToast());

        // emotion and photo
        GridView grid = fragment.grid;
        world.findViewById(R.id.emotion).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIns.idleUntil(() -> grid.getChildCount() == 8, 5000);
        grid.getChildAt(0).performClick();
        // messageType here is 1 for text, 3 for emotion and 2 for photo.
        JsonObject got = peer.awaitObject(224);   // the repeated text never went out
        assertEquals(3, got.get("messageType").getAsInt());
        world.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIns.idleUntil(() -> grid.getChildCount() == 2, 5000);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(world).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/media/2");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A tiny 4x4 PNG is enough for the app to decode the picked photo. The bytes are
        // registered under the uri the picker returns.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(world).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(2, peer.awaitObject(224).get("messageType").getAsInt());
        // Four rows: the comment, the text, the emotion and the photo.
        StandIns.idleUntil(() -> chat.getCount() == 4, 5000);

        // the other member leaves and comes back
        peer.send(227, "{\"userId\":" + other + "}");
        StandIns.idleUntil(() -> fragment.tip.getText().toString().equals("小华 离开了教室"), 5000);
        peer.send(221, "{\"userId\":" + other + "}");
        StandIns.idleUntil(() -> fragment.tip.getText().toString().equals("小华 进入了教室"), 5000);

        // a member's card (GetUserDetail) and a friend request from it
        chat.setSelection(0);   // the other's comment
        // The row views exist only after the list has scrolled back to the first item.
        StandIns.idleUntil(() -> chat.getFirstVisiblePosition() == 0, 5000);
        chat.getChildAt(0).findViewById(R.id.avatar).performClick();
        StandIns.idleUntil(() -> fragment.member_info != null && fragment.member_info.isShowing(), 5000);
        View card = fragment.member_info.getContentView();
        assertEquals("小华", ((TextView) card.findViewById(R.id.name)).getText().toString());
        card.findViewById(R.id.friend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        got = peer.awaitObject(383);
        assertEquals(me, got.get("sendUserId").getAsInt());
        assertEquals(4, got.get("addType").getAsInt());

        // member list (those on the board), share, leave
        fragment.member_list.performClick();
        Activity users = StandIns.next(world);
        ListView userList = (ListView) users.findViewById(android.R.id.list);
        StandIns.idleUntil(() -> userList.findViewById(R.id.name) != null, 5000);   // between refresh header and footer
        // The adapter also counts the refresh header and footer, hence the minus 2. 小李, who never
        // came onto the board, is not listed.
        assertEquals(1, userList.getAdapter().getCount() - 2);
        assertEquals("小华", ((TextView) userList.findViewById(R.id.name)).getText().toString());
        world.findViewById(R.id.share).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(world).getNextStartedActivity().getComponent().getClassName());
        world.findViewById(R.id.back).performClick();
        // Leaving the board sends an "exit" status to the peer before the screen finishes.
        assertEquals("exit", peer.awaitObject(229).getAsJsonObject("data").get("status").getAsString());
        assertTrue(world.isFinishing());
        peer.close();
    }
}
