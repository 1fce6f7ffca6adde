package com.project;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
}
