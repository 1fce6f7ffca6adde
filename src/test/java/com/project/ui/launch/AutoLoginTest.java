/*
 * Checks that the splash replays a login saved in preferences and routes by its outcome. A phone
 * login with a profile reaches home with the session filled in, a guest login without a profile
 * reaches the guide, and a replay the server rejects lands on the login screen with the server's
 * message as a toast.
 */
package com.project.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;
import com.project.network.action.http.Login;
import com.project.network.action.http.ThirdLogin;
import com.project.storage.MySharedPreferences;
import com.project.ui.guide.GuideActivity;
import com.project.ui.home.main.MainFragment;
import com.project.ui.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The splash replays the saved login and routes by its outcome. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends AppFixture {

    @Test
    public void savedLoginGoesHomeOrToTheGuide() {
        // savedLogin returns the account's id, and the session's user after the replay must carry
        // that same id.
        int id = s.savedLogin("13900000030", "secret30");
        assertTrue(StandIns.fragment(StandIns.next(StandIns.launch())) instanceof MainFragment);
        assertEquals(id, MySession.getUser().id);
        assertEquals("同学0030", MySession.getGameData().nickName);

        // a saved guest login whose account has no profile yet
        MySharedPreferences.getInstance().setAutoLogin(new ThirdLogin("guest", "device-30"));
        assertTrue(StandIns.next(StandIns.restart()) instanceof GuideActivity);
    }

    @Test
    public void failedReplayShowsServerMessageOnLoginScreen() {
        // This login is only written to preferences and never passed to savedLogin, so the replay
        // is expected to fail with the server's own message.
        MySharedPreferences.getInstance().setAutoLogin(new Login("13900000031", "secret31", false));
        assertTrue(StandIns.fragment(StandIns.next(StandIns.launch())) instanceof LoginFragment);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }
}
