package com.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.network.action.http.Login;
import com.project.storage.MySharedPreferences;
import com.project.ui.launch.SplashActivity;
import com.project.util.AppUtil;

import engine.android.core.extra.EventBus;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.SinglePaneActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        GameServer game = GameServer.start(0, api);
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
        return track(Robolectric.buildActivity(SplashActivity.class)).setup().get();
    }

    /**
     * Waits until {@code from} starts another Activity, then brings that one up and returns it.
     * Screens that have finished get no more events, as once Android has destroyed them.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, 15000);
        dropScreens(Activity::isFinishing);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
            return track(Robolectric.buildActivity(cls, intent[0])).setup().get();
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
     * Posts a form straight to the API stand-in, as another device of the same player would (or to
     * read what it holds), and returns the body of its answer.
     */
    public static String callApi(String path, String form) throws java.io.IOException {
        String[] server = System.getProperty("tongxue.server").split(":");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://" + server[0] + ":" + server[1] + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Lets endApp() destroy an Activity that a test built itself. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        return controller;
    }

    /**
     * For @After of a test that ran the app: destroys the Activities that launch() and next()
     * brought up, closes the app's socket, drops every event handler left registered and clears
     * the room flag (MySession's session outlives the test's Application).
     */
    public static void endApp() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }

        started.clear();
        MyApp.global().getSocketManager().close();
        processors().clear();
        MySession.setPreparing(false);
    }

    /** Starts the launcher anew, as after the app's process ended: earlier screens get no more events. */
    public static SplashActivity restart() {
        // the requests of the ended process come back to its own screens first
        answered();
        dropScreens(a -> true);
        return launch();
    }

    /** Runs the main looper until every HTTP request sent so far is answered and its reply handled. */
    public static void answered() {
        java.util.concurrent.ThreadPoolExecutor http;
        try {
            java.lang.reflect.Field executor = engine.android.framework.network.http.HttpManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            http = (java.util.concurrent.ThreadPoolExecutor) executor.get(MyApp.global().getHttpManager());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int[] quiet = new int[1];
        idleUntil(() -> (quiet[0] = http.getActiveCount() == 0 && http.getQueue().isEmpty() ? quiet[0] + 1 : 0) > 2, 15000);
    }

    /**
     * Robolectric never destroys the Activities a test built: without this, the screens of earlier
     * tests (or of the process before a restart) would take the events meant for the current ones.
     * Unregisters the event handlers of the screens chosen.
     */
    private static void dropScreens(java.util.function.Predicate<Activity> which) {
        try {
            java.lang.reflect.Field host = BaseActivity.EventHandler.class.getDeclaredField("host");
            host.setAccessible(true);
            for (Object p : processors()) {
                Activity a = p instanceof BaseActivity.EventHandler ? (Activity) host.get(p) : null;
                if (a != null && which.test(a)) EventBus.getDefault().unregister((EventBus.EventProcessor) p);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<?> processors() {
        try {
            java.lang.reflect.Field processors = EventBus.class.getDeclaredField("processors");
            processors.setAccessible(true);
            return (List<?>) processors.get(EventBus.getDefault());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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
