package com.project.ui.home.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.Peer;
import com.project.StandIns;
import com.project.storage.MySharedPreferences;
import com.project.ui.login.LoginFragment;

import engine.android.core.extra.EventBus;
import engine.android.framework.network.ConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Logged in elsewhere (998) sends the user to the login; an unfinished game (309) is rejoined. */
@RunWith(RobolectricTestRunner.class)
public class BeGameTest extends AppFixture {

    @Test
    public void loginElsewhereLogsOut() throws Exception {
        int id = s.savedLogin("13900000007", "secret");
        Activity splash = StandIns.launch();
        // A one-element array lets the lambda set the flag; because the listener ORs into it, the
        // first successful SOCKET event sets it and no later event can clear it.
        boolean[] connected = new boolean[1];
        EventBus.getDefault().register(e -> connected[0] |= e.action.equals("SOCKET") && e.status == ConnectionStatus.SUCCESS);
        Activity home = StandIns.next(splash);
        // Opening the Peer only after the app's own socket reports success fixes the order: the
        // app is logged in first and the Peer second.
        StandIns.idleUntil(() -> connected[0], 10000);

        // the same account comes in on another device
        Peer other = new Peer(s.game.port(), id);
        StandIns.idleUntil(() -> "您的账号已在别处登录，请重新登录或修改密码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        other.close();
        // Being logged out clears the saved auto-login, so a restart would not sign in again;
        // home's next screen is the login fragment.
        assertNull(MySharedPreferences.getInstance().getAutoLogin());
        assertEquals(LoginFragment.class.getName(), StandIns.opened(home));
    }

    @Test
    public void unfinishedGameIsRejoinedFromHome() throws Exception {
        int id = s.savedLogin("13900000008", "secret");
        // the user starts a game on another connection, which then drops
        Peer before = new Peer(s.game.port(), id);
        before.openRoom();
        before.send(400, "{\"editionId\":0}");
        before.await(601);
        before.close();

        Activity home = StandIns.next(StandIns.launch());
        // (the new user's red packet may come up over it)
        Dialog[] dialog = new Dialog[1];
        // Every shown dialog is searched rather than only the latest, since another dialog may be
        // on top of BeGameDialog; the assignment inside the lambda keeps the match for the click
        // below.
        StandIns.idleUntil(() -> (dialog[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof BeGameDialog).findFirst().orElse(null)) != null, 10000);
        dialog[0].findViewById(R.id.ok).performClick();
        assertTrue(!dialog[0].isShowing());
        assertEquals(GameActivity.class.getName(), StandIns.opened(home));
    }
}
