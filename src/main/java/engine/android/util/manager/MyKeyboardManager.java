/*
 * Detects the soft keyboard by listening to global layouts of the activity's decor view and
 * comparing the visible window frame with the root view's height. Setting a listener re-registers
 * this object, and only changes of the shown state are reported.
 */
package engine.android.util.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示与隐藏（根据窗口可见区域的变化判断）
 */
public class MyKeyboardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View root;
    private final Rect rect = new Rect();

    private KeyboardListener listener;
    private boolean isKeyboardShown;

    public MyKeyboardManager(Activity activity) {
        root = activity.getWindow().getDecorView();
    }

    /**
     * 设置监听器（为null时停止监听）
     */
    public void setKeyboardListener(KeyboardListener listener) {
        ViewTreeObserver observer = root.getViewTreeObserver();
        // Removing first keeps this object from being registered twice when the listener is
        // replaced.
        observer.removeOnGlobalLayoutListener(this);
        this.listener = listener;
        if (listener != null) {
            observer.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(rect);
        int screenHeight = root.getRootView().getHeight();
        // The part of the root view below the visible frame, e.g. a 2000 px root with visible
        // bottom 1200 gives 800.
        int keyboardHeight = screenHeight - rect.bottom;
        // 被遮挡部分超过屏幕高度的1/4视为软键盘弹出
        boolean shown = keyboardHeight > screenHeight / 4;
        // Only transitions are reported; since the state starts hidden, the first report comes
        // when the keyboard appears.
        if (shown != isKeyboardShown) {
            isKeyboardShown = shown;
            if (listener != null) {
                listener.keyboardChanged(shown, shown ? keyboardHeight : 0);
            }
        }
    }

    public interface KeyboardListener {

        void keyboardChanged(boolean isKeyboardShown, int keyboardHeight);
    }
}
