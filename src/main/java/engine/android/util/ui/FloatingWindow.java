/*
 * Shows a view as a separate window above the current screen, using the WindowManager from the
 * view's context. One layout params object holds the window settings, which callers change through
 * getLayoutParams or setSize. show adds the view the first time and pushes the params on later
 * calls. The isShowing flag keeps adding and removing paired.
 */
package engine.android.util.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗：在当前界面之上显示一个视图（视图的Context应为Activity）
 */
public class FloatingWindow {

    private final View contentView;
    private final WindowManager wm;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    /**
     * Tracks whether the view is added, so show and hide neither add it twice nor remove it when
     * it is absent.
     */
    private boolean isShowing;

    public FloatingWindow(View contentView) {
        this.contentView = contentView;
        wm = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A translucent format lets the window's pixels carry alpha; the size starts as wrap
        // content.
        params.format = PixelFormat.TRANSLUCENT;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 窗口参数，修改后在下次{@link #show()}时生效
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return params;
    }

    public void setSize(int width, int height) {
        params.width = width;
        params.height = height;
    }

    /**
     * 显示（已显示时更新窗口参数）
     */
    public void show() {
        if (isShowing) {
            // Applies any changes made to params since the previous show.
            wm.updateViewLayout(contentView, params);
        } else {
            wm.addView(contentView, params);
            isShowing = true;
        }
    }

    public void hide() {
        if (isShowing) {
            wm.removeView(contentView);
            isShowing = false;
        }
    }
}
