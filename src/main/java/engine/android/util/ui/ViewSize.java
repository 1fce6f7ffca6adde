/*
 * Immutable width and height pair, plus a helper that reports a view's size after layout passes.
 * The global layout listener remembers the last reported size. It calls the observer only when a
 * non-zero size differs from that size.
 */
package engine.android.util.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 视图尺寸
 */
public class ViewSize {

    public final int width;
    public final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 监听视图尺寸：布局后尺寸（非零）与上次不同时通知
     */
    public static void observeViewSize(final View view, final ViewSizeObserver observer) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Both start at 0, so the first non-zero layout notifies.
            private int width, height;

            @Override
            public void onGlobalLayout() {
                int w = view.getWidth();
                int h = view.getHeight();
                // A 0x0 size, as before layout, is skipped, while 100x0 still counts as a change.
                if ((w != 0 || h != 0) && (w != width || h != height)) {
                    width = w;
                    height = h;
                    observer.onSizeChanged(view, new ViewSize(w, h));
                }
            }
        });
    }

    public interface ViewSizeObserver {

        void onSizeChanged(View view, ViewSize size);
    }
}
