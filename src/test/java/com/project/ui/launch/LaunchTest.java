package com.project.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MyApp;
import com.project.storage.MySharedPreferences;
import com.project.ui.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's launcher Activity comes up in MyApp and shows the splash screen with
 * its views bound; with no saved login it goes on to the login screen. Run alone, this is
 * the project's start command: it prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppFixture {

    @Test
    public void nothingStoredGoesToLoginScreen() {
        // the preferences object outlives a test; another test class may have left a login there
        MySharedPreferences.getInstance().reset();
        Activity next = StandIns.next(StandIns.launch());
        Fragment screen = StandIns.fragment(next);
        // Printing the screen reached is the output of the start command.
        System.out.println("screen: " + screen.getClass().getSimpleName());
        assertTrue(screen instanceof LoginFragment);
    }

    @Test
    public void launcherComesUpThroughMyAppAndShowsSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("Application is " + app.getClass(), app instanceof MyApp);
        // MyApp keeps the running instance as a static accessor.
        assertSame(app, MyApp.getApp());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        // The manifest's MAIN/LAUNCHER entry must be the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Not made visible: a visible window would run the splash animations (3 s) on to the next
        // screen while the looper idles; here the splash stays at its first frame.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch)
                .create().start().postCreate(null).resume().get();
        assertSame(app, activity.getApplication());

        SplashFragment splash = null;
        // If more than one SplashFragment were present, the last one found is the one checked.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof SplashFragment) splash = (SplashFragment) f;
        }
        assertNotNull("SplashFragment not shown", splash);

        // views bound by SplashFragment$$Injector, from the splash_fragment layout
        assertSame(activity.findViewById(R.id.icon_1), splash.icon_1);
        assertSame(activity.findViewById(R.id.icon_2), splash.icon_2);
        assertSame(activity.findViewById(R.id.icon_3), splash.icon_3);
        assertSame(activity.findViewById(R.id.text_2), splash.text_2);
        assertNotNull(splash.icon_1);
        assertNotNull(splash.text_2);
        assertEquals(View.VISIBLE, splash.icon_1.getVisibility());
        assertEquals(View.VISIBLE, splash.icon_2.getVisibility());
        // icon_3 shows only when its animation starts, after the first two
        assertEquals(View.INVISIBLE, splash.icon_3.getVisibility());
        // The second text shows the app's name.
        assertEquals(app.getString(R.string.app_name), splash.text_2.getText().toString());
    }
}
