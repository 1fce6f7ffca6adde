package com.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.project.network.action.http.Login;
import com.project.storage.MySharedPreferences;
import com.project.ui.launch.SplashActivity;
import com.project.util.AppUtil;

import engine.android.core.extra.EventBus;
import engine.android.framework.ui.activity.SinglePaneActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;
import standin.game.GameServer;

/**
 * Test support: the API and game stand-ins on free ports, with tongxue.server pointing at them,
 * and a main-looper wait. Start them in @BeforeClass (before Robolectric makes MyApp, which reads
 * tongxue.server) and stop them in @AfterClass.
 */
public final class StandIns {

    public final ApiServer api;
    public final GameServer game;

    private StandIns(ApiServer api, GameServer game) {
        this.api = api;
        this.game = game;
    }

    public static StandIns start() throws Exception {
        ApiServer api = ApiServer.start(0);
        GameServer game = GameServer.start(0);
        System.setProperty("tongxue.server", "127.0.0.1:" + api.port() + ":" + game.port());
        return new StandIns(api, game);
    }

    public void stop() {
        System.clearProperty("tongxue.server");
        api.stop();
        game.stop();
    }

    /**
     * An account with a finished profile, stored as the saved login; the launcher then replays it.
     * Returns the account's user id.
     */
    public int savedLogin(String mobile, String password) {
        int id = api.addUser(mobile, AppUtil.encryptPassword(password), "同学" + mobile.substring(7));
        MySharedPreferences.getInstance().setAutoLogin(new Login(mobile, password, false));
        return id;
    }

    /**
     * Starts the launcher Activity as the system would, in a fresh process: screens left by
     * earlier tests (or an earlier launch) get no more events.
     */
    public static SplashActivity launch() {
        try {
            Field processors = EventBus.class.getDeclaredField("processors");
            processors.setAccessible(true);
            ((Collection<?>) processors.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits until {@code from} starts another Activity, then brings that one up and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment that a SinglePaneActivity shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity) {
        return (T) ((SinglePaneActivity) activity).getContentFragment();
    }

    /** Runs the main looper until condition holds; fails after timeoutMs. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * idleUntil for screens with endless animations (the home's job tip once the sign-in closes):
     * frames are drawn only as the clock moves, 20 ms a step, so no animation holds the looper.
     */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        ShadowChoreographer.setPaused(true);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /**
     * Waits until {@code from} starts another screen and names it: the fragment class a
     * SinglePaneActivity is asked to show, else the Activity class.
     */
    public static String opened(Activity from) {
        Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        String fragment = intent[0].getStringExtra("engine.android.framework.ui.fragment");
        return fragment != null ? fragment : intent[0].getComponent().getClassName();
    }
}
