/*
 * Runs the match screen twice from a team room. The first attempt shows only the user's own team
 * and is cancelled back to the room. For the second, another client buys a role, makes it its
 * default and sends messages carrying a team type, a subject and an edition. That client then
 * appears as the opposing team before the game screen opens.
 */
package com.project.ui.home.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.Peer;
import com.project.ui.home.Team;
import com.project.ui.home.game.Game1V1Fragment;

import engine.android.framework.ui.activity.SinglePaneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MatchTest extends AppFixture {

    /**
     * Robolectric's ShadowMediaPlayer needs MediaInfo for each data source; this provider gives
     * every source a 1000 ms duration and no preparation delay.
     */
    @Before
    public void media() {
        // the battle's breath sound: Robolectric's MediaPlayer plays only sources it is told of
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Matching shows the own team; a cancel returns to the room; a second try meets another
     * team (its player with the name and default role of the API's user) and enters the game.
     */
    @Test
    public void matchCancelsThenMeetsAnotherTeam() throws Exception {
        s.savedLogin("13900000061", "secret1");
        SinglePaneActivity room = Team.openRoom(StandIns.next(StandIns.launch()));
        Team.chooseSubject(room, 1).findViewById(R.id.start).performClick();
        SinglePaneActivity waiting = StandIns.next(room);
        MatchFragment match = (MatchFragment) waiting.getContentFragment();
        assertEquals(1, match.team1.getChildCount());
        assertEquals("同学0061", name(match.team1, 0));
        assertEquals(1, match.ability_list.getAdapter().getCount());
        waiting.findViewById(R.id.cancel).performClick();
        // Cancelling must finish the waiting screen but leave the room open, so a second start
        // from the same room can work.
        StandIns.idleUntil(waiting::isFinishing, 15000);
        assertTrue(!room.isFinishing());

        Team.chooseSubject(room, 1).findViewById(R.id.start).performClick();
        SinglePaneActivity again = StandIns.next(room);
        MatchFragment match2 = (MatchFragment) again.getContentFragment();
        // The buy and default calls run before the peer's messages so that its member entry
        // carries pet 2; the role_2 drawable expected later depends on this order.
        Peer other = new Peer(s, "13900000062");
        StandIns.callApi("/pay/buyPet", "userId=" + other.userId + "&petId=2");
        StandIns.callApi("/fight/setPetIsDefault", "userId=" + other.userId + "&petId=2");
        other.send(300, "{\"teamType\":2}");
        other.send(322, "{\"subjectId\":2,\"subjectName\":\"数学\"}");
        other.send(400, "{\"editionId\":1}");
        StandIns.idleUntil(() -> match2.team2.getChildCount() == 1, 15000);
        assertEquals("同学0062", name(match2.team2, 0));
        ImageView role = (ImageView) match2.team2.getChildAt(0).findViewById(R.id.role);
        assertEquals(R.drawable.role_2, shadowOf(role.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, match2.team2.getVisibility());
        // The game screen is started from the second waiting screen, and the room is expected to
        // finish along with it.
        Activity game = StandIns.next(again);
        assertTrue(StandIns.fragment(game) instanceof Game1V1Fragment);
        assertTrue(room.isFinishing());
        other.close();
    }

    private static String name(ViewGroup team, int i) {
        return ((TextView) team.getChildAt(i).findViewById(R.id.name)).getText().toString();
    }
}
