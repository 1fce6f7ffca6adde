/*
 * Each test saves a login, launches the app to home and creates other users with Peer. It then
 * checks both what the screens show and what the peers receive or answer. Rows are built straight
 * from the list's adapter, and dialogs are read with ShadowDialog.
 */
package com.project.ui.home.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MyApp;
import com.project.ui.home.Team;
import com.project.Peer;
import com.project.storage.dao.FriendDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invitations and friend requests between the app's user and a second user (a raw client). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppFixture {

    /** From an empty slot the user invites a nearby player and asks a schoolmate to be a friend. */
    @Test
    public void invitesNearbyPlayerAndAddsSchoolmate() throws Exception {
        // savedLogin creates the account and stores it as the auto-login that launch() replays; me
        // is the account's user id.
        int me = s.savedLogin("13900000011", "secret1");
        Peer near = new Peer(s, "13900000012");
        // Places near close to the device location set below.
        Peer.api(s, "/stu/upPlaces?userId=" + near.userId + "&latitude=39.91&longitude=116.40");
        // near becomes a friend of me, and its row is then expected to hide add_friend.
        s.api.addFriend(me, near.userId);
        // mate has no place and no friendship and is looked for later in the school tab.
        Peer mate = new Peer(s, "13900000013");
        // The splash screen replays the saved login and starts home.
        Activity home = StandIns.next(StandIns.launch());
        // GPS is enabled, a last known location is set and the permission is granted before start
        // is tapped, so the room's invite list can look for nearby players.
        LocationManager lm = (LocationManager) MyApp.getApp().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.90);
        here.setLongitude(116.41);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(MyApp.getApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.start).performClick();
        Activity room = StandIns.next(home);
        // The room screen fills in asynchronously; waiting for its team title shows it is ready.
        StandIns.idleUntil(() -> Team.title(room).equals("1V1 组队"), 15000);
        ((ViewGroup) room.findViewById(R.id.flow)).getChildAt(1).findViewById(R.id.invite).performClick();
        // The invite button sits in the second child of the room's flow.
        InviteActivity invite = StandIns.next(room);
        InviteFragment list = StandIns.fragment(invite);
        ListView lv = list.getListView();
        // near is the only nearby player expected.
        StandIns.idleUntil(() -> list.adapter.getCount() == 1, 15000);
        // lv.getAdapter() counts header rows, so the position is offset by the header count; a
        // null convertView forces a freshly built row.
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("同学0012", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.add_friend).getVisibility());
        row.findViewById(R.id.invite).performClick();
        // Blocks until near receives the invitation; its sendUserId must be the app user.
        JsonObject invitation = near.awaitObject(305);
        assertEquals(me, invitation.get("sendUserId").getAsInt());
        StandIns.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 15000);

        // the nearby tab's requests are answered first: checking it at start reported it twice,
        // as Android's RadioGroup.check() does, and a late nearby reply would replace the school list
        StandIns.answered();
        // a tap (RadioGroup.check() would also report the tab it leaves, as Android does)
        invite.findViewById(R.id.tab_school).performClick();
        // The school list loads asynchronously, so the test waits until mate appears in it.
        StandIns.idleUntil(() -> position(list.adapter, mate.userId) >= 0, 15000);
        int at = position(list.adapter, mate.userId);
        assertEquals(1, list.adapter.getItem(at).onlineStatus);
        // at indexes the list's own adapter, so the header count is added again for lv's adapter.
        row = lv.getAdapter().getView(lv.getHeaderViewsCount() + at, null, lv);
        row.findViewById(R.id.add_friend).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("添加好友", ((TextView) add.findViewById(R.id.title)).getText().toString());
        add.findViewById(R.id.ok).performClick();
        JsonObject apply = mate.awaitObject(383);
        assertEquals(me, apply.get("sendUserId").getAsInt());
        // The request is expected to be marked as coming from the school tab.
        assertEquals(AddFriendDialog.TYPE_SCHOOL, apply.get("addType").getAsInt());
        near.close();
        mate.close();
    }

    /**
     * Returns the index of userId among the adapter's current rows, or -1.
     */
    private static int position(InviteAdapter adapter, int userId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).userId == userId) return i;
        }

        return -1;
    }


    /** A player's invitation reaches the user at home; accepting opens that player's room. */
    @Test
    public void acceptedInvitationOpensTheInvitersRoom() throws Exception {
        int me = s.savedLogin("13900000021", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        Peer owner = new Peer(s, "13900000022");
        // owner opens a room and invites me into it.
        owner.invite(me, owner.openRoom());
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BeInviteDialog, 15000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("同学0022", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        // Accepting the invitation is expected to start the room screen.
        dialog.findViewById(R.id.ok).performClick();

        Activity room = StandIns.next(home);
        assertEquals("2V2 组队", Team.title(room));
        // owner must receive an answer once the invitation is accepted.
        owner.await(307);
        owner.close();
    }

    /**
     * A friend request from a team mate reaches the user at home; accepting makes them friends,
     * also in the conversations' friend list.
     */
    @Test
    public void acceptedFriendRequestMakesFriends() throws Exception {
        int me = s.savedLogin("13900000031", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        Peer mate = new Peer(s, "13900000032");
        // The request is built by hand; addType 1 is expected to appear in the dialog as 组队.
        String request = "{\"sendUserId\":" + mate.userId + ",\"addType\":1,\"toUserId\":" + me + "}";
        mate.send(381, request);
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BeFriendDialog, 15000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("通过【组队】请求添加你为好友", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        // Accepting sends mate a reply with status 200.
        assertEquals(200, mate.awaitObject(382).get("status").getAsInt());
        // A repeated request is answered without a dialog, saying the two are already friends.
        mate.send(381, request);
        JsonObject again = mate.awaitObject(382);
        assertEquals("你们已经是好友了", again.get("message").getAsString());
        // The accepted dialog is closed.
        assertTrue(!dialog.isShowing());
        home.findViewById(R.id.conversation).performClick();
        StandIns.next(home);
        // The friend list fills in after the conversations screen opens.
        StandIns.idleUntil(() -> FriendDAO.getFriendList().size() == 1, 15000);
        assertEquals("同学0032", FriendDAO.getFriendList().get(0).nickName);
        mate.close();
    }
}
