/*
 * Exercises the team room screen reached from the home start button. One test checks a fresh room
 * with the user alone as owner. The other adds a second client that joins, exchanges text, emotion
 * and photo chat, receives a friend request from the member card, and finally sees the user leave.
 * Client-side checks read PrepareFragment fields directly, while checks on the wire read the
 * peer's received messages by their type numbers.
 */
package com.project.ui.home.prepare;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TeamRoomTest extends AppFixture {

    /** Home "start" (as the user logged in on the launcher) opens the room screen. */
    static PrepareFragment openRoom(Activity home) {
        home.findViewById(R.id.start).performClick();
        PrepareFragment prepare = StandIns.fragment(StandIns.next(home));
        // The list field is filled once the room's member list arrives, so waiting on it makes
        // teamId and the member slots readable by callers.
        StandIns.idleUntil(() -> prepare.list != null, 15000);
        return prepare;
    }

    /** Home "start" creates a race room; the room screen shows the user (by the API's name) as its owner. */
    @Test
    public void startOnHomeOpensOwnRoom() {
        s.savedLogin("13900000001", "secret1");
        PrepareFragment prepare = openRoom(StandIns.next(StandIns.launch()));
        // With one member the title reads 1V1, and slot 1 is the empty place showing the invite
        // control.
        assertEquals("1V1 组队", prepare.title.getText().toString());
        View slot = prepare.flow.getChildAt(0);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.owner).getVisibility());
        assertEquals("同学0001", ((TextView) slot.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, prepare.match.getVisibility());
        assertEquals(View.VISIBLE, prepare.flow.getChildAt(1).findViewById(R.id.invite).getVisibility());
    }

    /** A member joins, the team chats (text, emotion, photo), a member is asked to be a friend, the user leaves. */
    @Test
    public void roomShowsMembersChatsAndLeaves() throws Exception {
        int me = s.savedLogin("13900000002", "secret1");
        PrepareFragment prepare = openRoom(StandIns.next(StandIns.launch()));
        Peer peer = new Peer(s, "13900000003");
        peer.send(306, "{\"teamId\":\"" + prepare.teamId + "\",\"userId\":" + peer.userId + "}");
        StandIns.idleUntil(() -> prepare.list.size() == 2, 15000);
        // The title follows the member count: a second member turns it to 2V2.
        assertEquals("2V2 组队", prepare.title.getText().toString());
        assertEquals("同学0003 进入了教室", prepare.tip.getText().toString());
        View slot = prepare.flow.getChildAt(1);
        assertEquals(View.GONE, slot.findViewById(R.id.owner).getVisibility());

        // text, from the user and from the peer
        prepare.input.setText("大家好");
        prepare.send.performClick();
        // The user's text reaches the peer as a type 215 message whose content is the input.
        assertEquals("大家好", peer.awaitObject(215).get("content").getAsString());
        peer.send(212, "{\"sendUser\":" + peer.userId + ",\"teamId\":\"" + prepare.teamId
                + "\",\"messageType\":1,\"content\":\"你好\"}");
        // The peer sends its text as 212 and waits for a 215 before the client is checked, so the
        // adapter is expected to hold two rows: the user's line, then the peer's.
        peer.await(215);
        StandIns.idleUntil(() -> prepare.presenter.chatAdapter.getCount() == 2, 15000);
        View row = prepare.presenter.chatAdapter.getView(1, null, prepare.chat_list);
        assertEquals("同学0003：", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("你好", ((TextView) row.findViewById(R.id.message)).getText().toString());

        // an emotion from the grid
        prepare.getView().findViewById(R.id.emotion).performClick();
        // The emotion grid shows only after posted work runs, so the looper is advanced 100 ms
        // before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, prepare.grid.getVisibility());
        prepare.grid.getAdapter().getView(0, null, prepare.grid).performClick();
        JsonObject emotion = peer.awaitObject(215);
        assertEquals(3, emotion.get("messageType").getAsInt());
        assertEquals("role_1_xi", emotion.get("content").getAsString());

        // a photo picked from the gallery goes out as Base64 and comes back as an image row
        prepare.getView().findViewById(R.id.more).performClick();
        // The more button swaps the shared grid's adapter to moreAdapter, and its first cell
        // starts the picker for a result.
        assertEquals(prepare.presenter.moreAdapter, prepare.grid.getAdapter());
        prepare.grid.getAdapter().getView(0, null, prepare.grid).performClick();
        Activity activity = prepare.getActivity();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(activity.getCacheDir(), "photo.png");
        // A 400×300 PNG is written to the cache and closed by try-with-resources before its file
        // Uri is returned as the picker result.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(2, peer.awaitObject(215).get("messageType").getAsInt());
        // Two text rows, the emotion and the photo make four rows, so row 3 is the photo and must
        // show a loaded image in its icon.
        StandIns.idleUntil(() -> prepare.presenter.chatAdapter.getCount() == 4, 15000);
        row = prepare.presenter.chatAdapter.getView(3, null, prepare.chat_list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);

        // the peer's role opens the member card; add friend asks the peer
        slot.findViewById(R.id.role).performClick();
        // member_info is a popup created by the click and may appear later, so the wait checks
        // both that it exists and that it is showing.
        StandIns.idleUntil(() -> prepare.member_info != null && prepare.member_info.isShowing(), 15000);
        prepare.member_info.getContentView().findViewById(R.id.friend).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.ok).performClick();
        // The friend request reaches the peer as 383, carrying the user's id and addType 1.
        JsonObject apply = peer.awaitObject(383);
        assertEquals(me, apply.get("sendUserId").getAsInt());
        assertEquals(1, apply.get("addType").getAsInt());
        StandIns.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 15000);

        // leaving: the peer is left alone and owns the room
        prepare.getView().findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        String left = peer.await(316);
        // The trailing comma keeps an id that only begins with the user's digits from being taken
        // for the user.
        assertTrue(left, left.contains("\"userId\":" + peer.userId) && !left.contains("\"userId\":" + me + ","));
        peer.close();
    }
}
