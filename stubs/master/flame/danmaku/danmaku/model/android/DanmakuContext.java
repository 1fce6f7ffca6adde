// Stand-in for DanmakuFlameMaster's DanmakuContext (the danmaku library, not served by Maven
// Central): the settings DanmakuView shows its items with, and the factory that makes items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    /** Text time on screen at speed factor 1 (ms) */
    private static final long DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    /** IDisplayer.DANMAKU_STYLE_*, or -1 for plain text */
    public int danmakuStyle = -1;
    /** Outline width (px) for DANMAKU_STYLE_STROKEN */
    public float strokeWidth;
    /** Items with the same text as one on screen are dropped (unless priority > 0) */
    public boolean duplicateMergingEnabled;
    /** Multiplies the time a scrolling item takes to cross (greater is slower) */
    public float scrollSpeedFactor = 1.0f;
    /** Multiplies every item's text size */
    public float scaleTextSize = 1.0f;
    public BaseCacheStuffer cacheStuffer;
    /** Space between rows (px) */
    public int danmakuMargin;

    private final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    private final Map<Integer, Boolean> overlapping = new HashMap<Integer, Boolean>();

    private DanmakuContext() {}

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * @param values for DANMAKU_STYLE_STROKEN: the outline width (px)
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        strokeWidth = values != null && values.length > 0 ? values[0] : 0;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /**
     * @param proxy gets the items of the stuffer's kind before they show and after they go
     */
    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        if (stuffer != null) stuffer.setProxy(proxy);
        cacheStuffer = stuffer;
        return this;
    }

    /**
     * @param pairs type to the most rows its items may use (null: no limit)
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) maximumLines.putAll(pairs);
        return this;
    }

    /**
     * @param pairs type to whether its items may overlap; false makes an item wait until a row
     *              is free (null or a missing type: overlap allowed)
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlapping.clear();
        if (pairs != null) overlapping.putAll(pairs);
        return this;
    }

    /**
     * @param margin space between rows (px)
     */
    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }

    /** @return the row limit of the type, 0 for none */
    public int getMaximumLines(int type) {
        Integer lines = maximumLines.get(type);
        return lines != null && lines > 0 ? lines : 0;
    }

    public boolean isOverlappingAllowed(int type) {
        Boolean allowed = overlapping.get(type);
        return allowed == null || allowed;
    }

    /** @return how long an item of the type stays on screen (ms) */
    public long getDuration(int type) {
        if (type == BaseDanmaku.TYPE_SCROLL_RL) {
            return (long) (DURATION * scrollSpeedFactor);
        }

        return DURATION;
    }
}
