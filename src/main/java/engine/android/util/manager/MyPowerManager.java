/*
 * Holds at most one wake lock per instance. lock releases any lock still held, creates a new one
 * and acquires it, with or without a timeout, and unlock releases it only while it is still held.
 */
package engine.android.util.manager;

import android.content.Context;
import android.os.PowerManager;

/**
 * 电源管理（唤醒锁）
 */
public class MyPowerManager {

    private final PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    public MyPowerManager(Context context) {
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /**
     * 获取唤醒锁（替换本对象之前持有的锁）
     *
     * @param levelAndFlags 如{@link PowerManager#PARTIAL_WAKE_LOCK}
     * @param timeout 超时自动释放（毫秒），小于等于0时持有到{@link #unlock()}
     */
    public void lock(int levelAndFlags, long timeout) {
        unlock();
        // The lock is tagged with this class's name.
        wakeLock = pm.newWakeLock(levelAndFlags, getClass().getName());
        if (timeout > 0) {
            wakeLock.acquire(timeout);
        } else {
            wakeLock.acquire();
        }
    }

    /**
     * 释放持有的唤醒锁
     */
    public void unlock() {
        // A lock that timed out or was already released is not held, so release is skipped.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
