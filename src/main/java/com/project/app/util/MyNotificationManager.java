/*
 * Lazily creates one vibration helper bound to the current application Context and rebuilds it
 * when that Context changes; vibrate picks the platform call by Android version.
 */
package com.project.app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.project.app.MyContext;

/**
 * 通知管理(震动)
 */
public class MyNotificationManager {

    private static MyNotificationManager instance;

    private final Context context;
    private final Vibrator vibrator;

    private MyNotificationManager(Context context) {
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /** One per Application. */
    public static synchronized MyNotificationManager getInstance() {
        Context context = MyContext.getContext();
        // Contexts are compared by identity, so a different Application object from MyContext gets
        // a new instance and a new Vibrator.
        if (instance == null || instance.context != context) {
            instance = new MyNotificationManager(context);
        }

        return instance;
    }

    /**
     * 震动
     *
     * @param milliseconds 时长
     */
    public void vibrate(long milliseconds) {
        // From Android O a one-shot VibrationEffect at default amplitude is used; older releases
        // take the duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
