/*
 * Shifts a rectangle in place so its centre matches a target's centre, keeping its size.
 */
package engine.android.util.api;

import android.graphics.Rect;

/**
 * 矩形工具
 */
public final class RectUtil {

    /**
     * 平移矩形使其中心与目标矩形的中心重合（大小不变）
     */
    public static void moveToCenter(Rect rect, Rect target) {
        rect.offset(target.centerX() - rect.centerX(), target.centerY() - rect.centerY());
    }
}
