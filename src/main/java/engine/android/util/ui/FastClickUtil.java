/*
 * Guards views against rapid clicking and counts runs of quick clicks. click turns off a view's
 * clickability for one second and restores it through a delayed post on the view. FastClickCounter
 * times clicks on the elapsed-realtime clock and reports when enough of them come in a row.
 */
package engine.android.util.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击
 */
public final class FastClickUtil {

    /**
     * 点击后不响应再次点击的时间（毫秒）
     */
    private static final long CLICK_INTERVAL = 1000;

    /**
     * 点击后的一段时间内使视图不可点击
     */
    public static void click(final View view) {
        // A view that is already locked is left alone, so a second call does not queue another
        // restore.
        if (!view.isClickable()) return;
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, CLICK_INTERVAL);
    }

    /**
     * 连续快速点击计数器：相邻两次点击的间隔不超过一定时间视为连续
     */
    public static class FastClickCounter {

        private static final long INTERVAL = 500;

        private final int count;

        private int clicks;
        private long lastTime;

        /**
         * @param count 需要连续点击的次数
         */
        public FastClickCounter(int count) {
            this.count = count;
        }

        /**
         * 记录一次点击
         *
         * @return 达到连续点击次数时返回true（并重新计数）
         */
        public boolean count() {
            long now = SystemClock.elapsedRealtime();
            // A gap over 500 ms starts a new run, e.g. clicks at 0, 400 and 1000 ms count 1, 2,
            // then 1 again.
            if (now - lastTime > INTERVAL) {
                clicks = 0;
            }

            lastTime = now;
            // Reaching count returns true once and restarts from zero; a count of 0 or 1 makes
            // every click return true.
            if (++clicks >= count) {
                clicks = 0;
                return true;
            }

            return false;
        }
    }
}
