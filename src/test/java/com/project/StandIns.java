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
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.SinglePaneActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** Starts the launcher Activity as the system would. */
    public static SplashActivity launch() {
        dropScreens(a -> a.getApplication() != RuntimeEnvironment.getApplication());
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

    /** Starts the launcher anew, as after the app's process ended: earlier screens get no more events. */
    public static SplashActivity restart() {
        dropScreens(a -> true);
        return launch();
    }

    /**
     * Robolectric never destroys the Activities a test built, and the EventBus is static: without
     * this, the screens of earlier tests (or of the process before a restart) would take the
     * events meant for the current ones. Unregisters the event handlers of the screens chosen.
     */
    private static void dropScreens(java.util.function.Predicate<Activity> which) {
        try {
            java.lang.reflect.Field processors = EventBus.class.getDeclaredField("processors");
            java.lang.reflect.Field host = BaseActivity.EventHandler.class.getDeclaredField("host");
            processors.setAccessible(true);
            host.setAccessible(true);
            for (Object p : (Iterable<?>) processors.get(EventBus.getDefault())) {
                Activity a = p instanceof BaseActivity.EventHandler ? (Activity) host.get(p) : null;
                if (a != null && which.test(a)) EventBus.getDefault().unregister((EventBus.EventProcessor) p);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
