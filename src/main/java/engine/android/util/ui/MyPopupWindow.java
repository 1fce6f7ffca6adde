/*
 * Popup window shown at a position relative to a stored anchor and gravity, with an optional
 * auto-close. setAnchor must come before the first showAtLocation(x, y, duration); later calls
 * just move the open popup. The timed dismissal is posted on the content view and removed on every
 * show and dismiss, so only the latest duration counts.
 */
package engine.android.util.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 依附于某个视图显示的弹出窗口
 */
public class MyPopupWindow extends PopupWindow {

    private View anchor;
    private int gravity;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public MyPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param anchor 弹出窗口所依附的视图
     * @param gravity 位置的参照方式（0即从窗口的左上角算起）
     */
    public void setAnchor(View anchor, int gravity) {
        this.anchor = anchor;
        this.gravity = gravity;
    }

    public View getAnchor() {
        return anchor;
    }

    /**
     * 在指定位置显示（已显示时移到该位置）
     *
     * @param duration 显示多长时间（毫秒）后自动关闭，小于等于0时不自动关闭
     */
    public void showAtLocation(int x, int y, int duration) {
        if (isShowing()) {
            // Width and height of -1 keep the current size, so the open popup only moves.
            update(x, y, -1, -1);
        } else {
            // The stored anchor supplies the window to attach to; x and y are offsets measured
            // according to gravity.
            showAtLocation(anchor, gravity, x, y);
        }

        View view = getContentView();
        // Cancels the timer from an earlier call, e.g. showing for 3000 ms and then with 0 leaves
        // the popup open.
        view.removeCallbacks(dismissTask);
        if (duration > 0) {
            view.postDelayed(dismissTask, duration);
        }
    }

    @Override
    public void dismiss() {
        // Whether dismissed by hand or by the timer, the pending task is cleared so it cannot fire
        // during a later show.
        getContentView().removeCallbacks(dismissTask);
        super.dismiss();
    }
}
