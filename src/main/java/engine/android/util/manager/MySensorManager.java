/*
 * Wraps the system SensorManager to register an accelerometer listener that turns gravity readings
 * into whole-degree tilt angles. RotateSensorListener keeps the last pair of angles, takes the
 * first reading as a baseline without notifying, and calls notifyRotate whenever a rounded angle
 * changes.
 */
package engine.android.util.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器管理
 */
public class MySensorManager {

    private final SensorManager sm;

    public MySensorManager(Context context) {
        sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 注册设备转动的监听（加速度传感器）
     *
     * @return 设备没有该传感器时返回false
     */
    public boolean register(RotateSensorListener listener) {
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // registerListener's result is returned too, so false covers both a missing sensor and a
        // failed registration.
        return sensor != null && sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 设备转动监听：由重力方向算出设备绕X轴和绕Y轴的倾角（度），每次变化时通知
     */
    public static abstract class RotateSensorListener implements SensorEventListener {

        private boolean hasValue;
        private int x, y;

        @Override
        public final void onSensorChanged(SensorEvent event) {
            float ax = event.values[0];
            float ay = event.values[1];
            float az = event.values[2];
            // Tilt about X from the Y and Z gravity components, e.g. lying flat (0, 0, 9.8) gives
            // 0 and standing upright (0, 9.8, 0) gives 90.
            int newX = (int) Math.round(Math.toDegrees(Math.atan2(ay, az)));
            int newY = (int) Math.round(Math.toDegrees(Math.atan2(ax, az)));
            if (hasValue) {
                // Rounding to whole degrees ignores jitter that rounds to the same value; e.g. X
                // from 3 to 5 and Y from 10 to 9 give total 3.
                float total = Math.abs(newX - x) + Math.abs(newY - y);
                if (total > 0) {
                    int oldX = x, oldY = y;
                    x = newX;
                    y = newY;
                    // Fields are updated first, so the callback receives the previous angles as
                    // arguments.
                    notifyRotate(oldX, oldY, total);
                }
            } else {
                // The first reading only sets the baseline and sends no notification.
                hasValue = true;
                x = newX;
                y = newY;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}

        /**
         * @param oldX 变化前绕X轴的倾角
         * @param oldY 变化前绕Y轴的倾角
         * @param total 两个倾角变化量（度）之和
         */
        public abstract void notifyRotate(int oldX, int oldY, float total);
    }
}
