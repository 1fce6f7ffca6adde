/*
 * Drives the login screen through its three ways in and checks where each one lands and which
 * login it saves in preferences. loginScreen is the shared entry, and other test classes use it
 * too. It does not clear preferences itself, so callers reset them first, as the @Before here
 * does. Without QQ or WeChat installed, only a toast shows. A QQ login once a package is installed
 * and a guest login both reach the guide. A phone login is held back by the button's enabled state
 * before the server checks the password.
 */
package com.project.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;
import com.project.network.action.http.Login;
import com.project.network.action.http.ThirdLogin;
import com.project.storage.MySharedPreferences;
import com.project.ui.guide.GuideActivity;
import com.project.ui.home.main.MainFragment;

import engine.android.util.os.DeviceUtil;
import engine.android.widget.component.InputBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The login screen's ways in: QQ/WeChat, guest and phone + password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppFixture {

    @Before
    public void nothingStored() {
        // Preferences outlive a test, so a login saved by another test would be replayed here and
        // the launch would skip the login screen.
        MySharedPreferences.getInstance().reset();
    }

    /** Launches with nothing stored and returns the login screen's Activity. */
    public static Activity loginScreen() {
        Activity splash = StandIns.launch();
        Activity activity = StandIns.next(splash);
        // Asserting here makes every caller fail at once if a stored login sent the launch
        // somewhere else.
        assertTrue(StandIns.fragment(activity) instanceof LoginFragment);
        // the system destroys the finished splash (its handler would take later login results)
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(splash);
        return activity;
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a later toast with other text hides the expected
        // one; the 15000 limit leaves room for answers that come back from the server.
        StandIns.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    @Test
    public void qqSignsInWeChatNeedsItsApp() {
        Activity login = loginScreen();
        login.findViewById(R.id.weixin).performClick();
        toast("目前您未安装微信，需安装微信才能使用");

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under QQ's name is what lets the QQ button go on, while WeChat
        // stays uninstalled, which gave the toast above.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        login.findViewById(R.id.qq).performClick();
        // a new QQ account has no profile yet: the guide follows
        assertTrue(StandIns.next(login) instanceof GuideActivity);
        assertEquals("QQ用户", MySession.getUser().nickname);
        // The cast holds only if the QQ sign-in saved a ThirdLogin; any other saved type throws
        // ClassCastException here.
        ThirdLogin saved = (ThirdLogin) MySharedPreferences.getInstance().getAutoLogin();
        assertEquals("QQ", saved.type);
    }

    @Test
    public void guestSignsInWithTheDeviceId() {
        Activity login = loginScreen();
        login.findViewById(R.id.register).performClick();
        assertTrue(StandIns.next(login) instanceof GuideActivity);
        ThirdLogin saved = (ThirdLogin) MySharedPreferences.getInstance().getAutoLogin();
        assertEquals("guest", saved.type);
        // The guest account is keyed by the device id from DeviceUtil, and that id is what gets
        // saved for the replay.
        assertEquals(DeviceUtil.getDeviceId(), saved.uid);
        assertTrue(MySession.getUser().nickname.startsWith("游客"));
    }

    @Test
    public void phoneLoginChecksFieldsServerAndIsReplayedOnRestart() {
        // The account's password is stored as AppUtil.encryptPassword gives it, and typing the
        // plain secret2 below must then sign in.
        s.api.addUser("13900000002", com.project.util.AppUtil.encryptPassword("secret2"), "小明");
        Activity login = loginScreen();
        login.findViewById(R.id.mobile).performClick();
        InputBox username = login.findViewById(R.id.username);
        InputBox password = login.findViewById(R.id.password);
        android.view.View button = login.findViewById(R.id.login);

        // an empty phone or a short password keeps the login button off: nothing is sent
        password.input.setText("secret2");
        assertFalse(button.isEnabled());
        username.input.setText("13900000002");
        // With a phone but a 5-character password the button stays off, while the 7-character
        // secret9 below turns it on.
        password.input.setText("12345");
        assertFalse(button.isEnabled());
        // A null saved login shows that no login ran while the button was off.
        assertNull(MySharedPreferences.getInstance().getAutoLogin());

        // a wrong password is answered by the server; the screen stays
        password.input.setText("secret9");
        assertTrue(button.isEnabled());
        button.performClick();
        toast("密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        password.input.setText("secret2");
        button.performClick();
        Activity home = StandIns.next(login);
        assertTrue(StandIns.fragment(home) instanceof MainFragment);
        // A successful phone login saves a Login that holds the typed phone, and the restart below
        // replays it.
        assertEquals("13900000002", ((Login) MySharedPreferences.getInstance().getAutoLogin()).username);

        // the next start replays the saved login
        assertTrue(StandIns.fragment(StandIns.next(StandIns.restart())) instanceof MainFragment);
    }
}
