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

import engine.android.framework.ui.activity.SinglePaneActivity;

import org.robolectric.Robolectric;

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

    /**
     * Destroys the Activities a test left open (newest first), so that their event handlers leave
     * the EventBus, which outlives the test, and cannot answer the next test's events.
     */
    @SuppressWarnings("unchecked")
    public static void closeActivities() throws ReflectiveOperationException {
        java.lang.reflect.Field field = engine.android.core.ApplicationManager.ActivityStack.class.getDeclaredField("list");
        field.setAccessible(true);
        java.util.List<Activity> list = (java.util.List<Activity>) field.get(com.project.app.MyApp.getApp().getActivityStack());
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        while (!list.isEmpty()) {
            Activity activity = list.get(list.size() - 1);
            if (!activity.isFinishing()) activity.finish();
            instrumentation.callActivityOnDestroy(activity);
            list.remove(activity);
        }
    }
}
