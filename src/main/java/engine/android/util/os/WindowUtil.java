/*
 * Reads window metrics, namely the display resolution and the status bar height, and toggles the
 * full-screen flag that hides the status bar.
 */
package engine.android.util.os;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口相关
 */
public final class WindowUtil {

    /**
     * 屏幕分辨率
     */
    public static DisplayMetrics getResolution(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills the object passed in rather than returning a new one.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 状态栏高度（窗口尚未显示时取系统定义的高度）
     */
    public static int getStatusBarHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // Before the window is laid out the visible frame is empty and its top is 0, so the system
        // dimension is used instead.
        if (rect.top > 0) {
            return rect.top;
        }

        Resources res = window.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The dimension is looked up by name in the android package; if it is absent, 0 is
        // returned.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 设置全屏模式（隐藏状态栏）
     */
    public static void setFullScreenMode(Window window, boolean fullScreen) {
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
