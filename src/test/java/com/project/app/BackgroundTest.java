package com.project.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.service.GameService;
import com.project.app.util.MySoundPlayer;
import com.project.app.event.Events;
import com.project.ui.home.mall.MallFragment;
import com.project.ui.launch.SplashActivity;
import com.project.widget.LogUploadDialog;

import engine.android.core.extra.EventBus;
import engine.android.library.push.PushReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

/**
 * Background work: what the home starts (music, location, sound, stats and wake
 * lock) and what runs app-wide (connectivity, push, shake to upload the logs).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppFixture {

    @Test
    public void homeStartsMusicLocationStatsAndWakeLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: a known position, music files it can play, services bound as the system does
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        // The fix carries the current time rather than a zero timestamp.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Every media source reports 60000 ms of length and no preparation delay, so players can
        // prepare and play without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A one-element array lets the listener lambda store the player it sees.
        MediaPlayer[] music = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            if (music[0] == null) music[0] = player; // the service's; the mall makes its own
        });
        // The service is created by hand and its binder is registered for the GameService
        // component, so the home's bindService connects to this same instance.
        ServiceController<GameService> service = Robolectric.buildService(GameService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GameService.class), service.get().onBind(null));

        // The returned id is matched later against the stat events and the nearby list.
        int id = s.savedLogin("13900000009", "secret");
        Activity home = StandIns.next(StandIns.launch());

        // the home starts and binds the music service; the mall pauses its music
        assertEquals(GameService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start; startCommand delivers it to the created service, and
        // only after that is the music expected to play.
        service.startCommand(0, 1);
        assertTrue(music[0].isPlaying());
        home.findViewById(R.id.mall).performClick();
        // The mall is reached only after the home's click starts it, and next() brings it up.
        Activity mall = StandIns.next(home);
        assertTrue(StandIns.fragment(mall) instanceof MallFragment);
        assertFalse(music[0].isPlaying());

        // the tap clicked
        Field pool = MySoundPlayer.class.getDeclaredField("soundPool");
        // soundPool is private, so it is read by reflection from the MySoundPlayer singleton.
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(MySoundPlayer.getInstance())).wasResourcePlayed(R.raw.click));

        // the home page was counted and the screen is kept on
        StandIns.idleUntil(() -> s.api.statEvents().stream().anyMatch(e -> "首页".equals(e.get("label"))
                && String.valueOf(id).equals(e.get("userId"))), 10000);
        // getLatestWakeLock returns the most recent lock made anywhere in the app, or null if none
        // was.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock != null && lock.isHeld());

        // the position went up; another user now finds this one nearby
        int other = s.api.addUser("13900000010", "0", "附近的人");
        // The position upload is asynchronous, so the list is polled rather than read once.
        StandIns.idleUntil(() -> nearby(other).contains("\"userId\":" + id), 10000);
    }

    /**
     * IOException becomes AssertionError so this can run inside an idleUntil lambda, which cannot
     * throw checked exceptions.
     */
    static String nearby(int userId) {
        try {
            return StandIns.callApi("/fight/getUserList", "type=3&latitude=39.9&longitude=116.4&userId=" + userId);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A device with an accelerometer from the start, so MyApp can listen for shakes. */
    public static class ShakeApp extends MyApp {
        @Override
        public void onCreate() {
            // The sensor is added before super.onCreate(), so it is already present when MyApp's
            // own setup runs.
            shadowOf((SensorManager) getSystemService(SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            super.onCreate();
        }
    }

    /**
     * The Config swaps the Application class for this test only; the other test keeps the default.
     */
    @Test
    @Config(application = ShakeApp.class)
    public void connectivityPushAndShakeReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // a push notification, tapped, brings the app up
        Intent push = new Intent(app, PushReceiverActivity.class).putExtra("body", "{}");
        // A non-null resolution shows that PushReceiverActivity is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(push, 0));
        // Built without StandIns.track, so endApp() does not destroy this receiver.
        Activity receiver = Robolectric.buildActivity(PushReceiverActivity.class, push).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(receiver.isFinishing());

        StandIns.launch();

        // the manifest's receiver turns the system broadcast into the app's event
        Object[] offline = new Object[1];
        // This listener is registered straight on EventBus; endApp() clears all processors
        // afterwards, so it does not reach later tests.
        EventBus.getDefault().register(e -> {
            if (Events.CONNECTIVITY_CHANGE.equals(e.action)) offline[0] = e.param;
        });
        // EXTRA_NO_CONNECTIVITY set to true is what the app's event is expected to pass on as
        // Boolean.TRUE.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        StandIns.idleUntil(() -> offline[0] != null, 5000);
        assertEquals(Boolean.TRUE, offline[0]);

        // a shake (the phone turned over) offers the log upload, which reaches the server
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        for (float z : new float[] {9.8f, -9.8f}) {
            // The two events differ only in z, +9.8 then −9.8, with the same timestamp of 1.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {0, -0.1f, z}).setTimestamp(1).build());
        }
        // getLatestDialog is the last dialog shown by anything in the app, so it must be the
        // upload dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogUploadDialog && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message changes only once the upload has finished, so it is polled.
        StandIns.idleUntil(() -> "日志上传成功".equals(message.getText().toString()), 10000);
        assertTrue(s.api.uploads().stream().anyMatch(u -> u.path.equals("/log/appUploadLog")));
    }
}
