// Stand-in for DanmakuFlameMaster's DanmakuView (the danmaku library, not served by Maven Central).
// It has no renderer: it keeps the items it is given in time order, runs its own clock from
// start() (stopped while paused) on the main thread, and shows each item that comes due as a plain
// TextView child for its time on screen. Scrolling items move from the right edge out at the left;
// top items stay centred. Each type fills rows from the top.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Items reach the pending list, kept in time order, through keep(), either from prepare's posted
 * task or from addDanmaku, and each keep reschedules the frame runnable on the main-thread
 * handler. Each update() drops on-screen items whose duration has passed, moves due items into
 * free rows, reports the clock through updateTimer, and sends drawingFinished once both lists are
 * empty. Unlike the library's DanmakuView, which extends View and draws items onto its own canvas,
 * this one is a FrameLayout that adds a TextView child per item and moves it with setTranslationX.
 */
public class DanmakuView extends FrameLayout implements IDanmakuView {

    /** Frame time while items are on screen (ms) */
    private static final long FRAME = 16;

    /** An item on screen */
    private static class Item {

        final BaseDanmaku danmaku;
        final TextView view;
        final int row;
        /** Clock time it came on screen */
        final long start;

        Item(BaseDanmaku danmaku, TextView view, int row, long start) {
            this.danmaku = danmaku;
            this.view = view;
            this.row = row;
            this.start = start;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final DanmakuTimer timer = new DanmakuTimer();

    /** Items waiting for their time, in time order */
    private final List<BaseDanmaku> pending = new ArrayList<BaseDanmaku>();

    /** Items on screen, in the order they came */
    private final List<Item> showing = new ArrayList<Item>();

    private final Runnable frame = new Runnable() {

        @Override
        public void run() {
            update();
        }
    };

    private DrawHandler.Callback callback;

    private DanmakuContext config = DanmakuContext.create();

    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean released;
    private boolean drawingCache;
    /** No item has been kept since the last drawingFinished */
    private boolean finished = true;

    /** Uptime at clock 0, moved on by the time spent paused */
    private long baseTime;
    private long pauseTime;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        final float density = getResources().getDisplayMetrics().density;
        parser.setConfig(config).setDisplayer(new IDisplayer() {

            @Override
            public float getDensity() {
                return density;
            }
        });
        final IDanmakus danmakus = parser.getDanmakus();
        // Like the real view, prepared() comes later, not inside prepare().
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (released) return;
                if (danmakus != null) {
                    for (BaseDanmaku item : danmakus.getCollection()) {
                        keep(item);
                    }
                }

                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        if (started) {
            resume();
            return;
        }

        if (released) return;
        started = true;
        paused = false;
        baseTime = SystemClock.uptimeMillis();
        schedule();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pauseTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(frame);
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        if (paused) {
            baseTime += SystemClock.uptimeMillis() - pauseTime;
            paused = false;
            schedule();
        }
    }

    @Override
    public void release() {
        released = true;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        for (Item item : showing) {
            removeView(item.view);
            releaseItem(item.danmaku);
        }

        for (BaseDanmaku danmaku : pending) {
            releaseItem(danmaku);
        }

        showing.clear();
        pending.clear();
        callback = null;
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return (paused ? pauseTime : SystemClock.uptimeMillis()) - baseTime;
    }

    @Override
    public void addDanmaku(final BaseDanmaku item) {
        runOnMain(new Runnable() {

            @Override
            public void run() {
                keep(item);
            }
        });
    }

    @Override
    public void invalidateDanmaku(final BaseDanmaku item, final boolean remeasure) {
        runOnMain(new Runnable() {

            @Override
            public void run() {
                for (Item shown : showing) {
                    if (shown.danmaku == item) {
                        shown.view.setText(item.text);
                        if (remeasure) measureText(shown.view);
                    }
                }
            }
        });
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
        for (Item item : showing) {
            item.view.setDrawingCacheEnabled(enable);
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private void keep(BaseDanmaku item) {
        if (released) return;
        int index = pending.size();
        while (index > 0 && pending.get(index - 1).getTime() > item.getTime()) index--;
        pending.add(index, item);
        if (config.cacheStuffer != null) config.cacheStuffer.prepare(item, false);
        finished = false;
        schedule();
    }

    private void releaseItem(BaseDanmaku danmaku) {
        if (config.cacheStuffer != null) config.cacheStuffer.releaseResource(danmaku);
    }

    /**
     * Next frame: soon while items are on screen, else when the first waiting item is due.
     */
    private void schedule() {
        if (!started || paused || released) return;
        handler.removeCallbacks(frame);
        if (showing.isEmpty() && pending.isEmpty()) return;
        long delay = FRAME;
        if (showing.isEmpty()) {
            delay = Math.max(FRAME, pending.get(0).getTime() - getCurrentTime());
        }

        handler.postDelayed(frame, delay);
    }

    private void update() {
        if (!started || paused || released) return;
        long now = getCurrentTime();
        for (Iterator<Item> it = showing.iterator(); it.hasNext(); ) {
            Item item = it.next();
            long elapsed = now - item.start;
            if (elapsed >= config.getDuration(item.danmaku.getType())) {
                it.remove();
                removeView(item.view);
                releaseItem(item.danmaku);
            } else {
                place(item, elapsed);
            }
        }

        for (Iterator<BaseDanmaku> it = pending.iterator(); it.hasNext(); ) {
            BaseDanmaku danmaku = it.next();
            if (danmaku.getTime() > now) break;
            if (isDuplicate(danmaku)) {
                it.remove();
                releaseItem(danmaku);
                continue;
            }

            TextView view = newView(danmaku);
            int row = findRow(danmaku.getType(), view);
            // No free row and no overlapping: it waits
            if (row < 0) continue;
            it.remove();
            show(danmaku, view, row, now);
        }

        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        if (showing.isEmpty() && pending.isEmpty()) {
            if (!finished) {
                finished = true;
                if (callback != null) callback.drawingFinished();
            }
        } else {
            schedule();
        }
    }

    private boolean isDuplicate(BaseDanmaku danmaku) {
        if (!config.duplicateMergingEnabled || danmaku.priority > 0) return false;
        String text = String.valueOf(danmaku.text);
        for (Item item : showing) {
            if (text.equals(String.valueOf(item.danmaku.text))) return true;
        }

        return false;
    }

    private TextView newView(BaseDanmaku danmaku) {
        TextView view = new TextView(getContext());
        view.setSingleLine(true);
        view.setText(danmaku.text);
        view.setTextColor(danmaku.textColor);
        if (danmaku.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, danmaku.textSize * config.scaleTextSize);
        }

        if (config.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN && danmaku.textShadowColor != 0) {
            view.setShadowLayer(Math.max(config.strokeWidth, 1), 0, 0, danmaku.textShadowColor);
        }

        view.setDrawingCacheEnabled(drawingCache);
        measureText(view);
        return view;
    }

    private static void measureText(View view) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * @return a free row for the type (the one whose last item came first if none is free and
     * overlapping is allowed), or -1
     */
    private int findRow(int type, TextView view) {
        int lineHeight = view.getMeasuredHeight() + config.danmakuMargin;
        int rows = lineHeight > 0 ? getHeight() / lineHeight : 0;
        int max = config.getMaximumLines(type);
        if (max > 0 && (rows <= 0 || rows > max)) rows = max;
        if (rows <= 0) rows = 1;

        int best = -1;
        long bestStart = Long.MAX_VALUE;
        for (int row = 0; row < rows; row++) {
            Item last = null;
            for (Item item : showing) {
                if (item.row == row && item.danmaku.getType() == type) last = item;
            }

            if (last == null || !isBlocking(last)) return row;
            if (last.start < bestStart) {
                bestStart = last.start;
                best = row;
            }
        }

        return config.isOverlappingAllowed(type) ? best : -1;
    }

    /**
     * A top item holds its row until it goes; a scrolling one until all of it has come in.
     */
    private boolean isBlocking(Item item) {
        if (item.danmaku.getType() != BaseDanmaku.TYPE_SCROLL_RL) return true;
        return item.view.getTranslationX() + item.view.getMeasuredWidth() + config.danmakuMargin > getWidth();
    }

    private void show(BaseDanmaku danmaku, TextView view, int row, long now) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        params.topMargin = row * (view.getMeasuredHeight() + config.danmakuMargin);
        addView(view, params);
        Item item = new Item(danmaku, view, row, now);
        showing.add(item);
        place(item, 0);
        if (callback != null) callback.danmakuShown(danmaku);
    }

    private void place(Item item, long elapsed) {
        int width = getWidth();
        int itemWidth = item.view.getMeasuredWidth();
        if (item.danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
            float progress = (float) elapsed / config.getDuration(item.danmaku.getType());
            item.view.setTranslationX(width - (width + itemWidth) * progress);
        } else {
            item.view.setTranslationX((width - itemWidth) / 2f);
        }
    }
}
