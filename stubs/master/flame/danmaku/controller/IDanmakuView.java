// Stand-in for DanmakuFlameMaster's IDanmakuView (the danmaku library, not served by Maven Central):
// the controls of a danmaku view that WorldFragment uses. The one implementation is
// master.flame.danmaku.ui.widget.DanmakuView.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    /**
     * Loads the parser's items with the given settings; {@link DrawHandler.Callback#prepared()}
     * follows later on the main thread.
     */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void setCallback(DrawHandler.Callback callback);

    /** Starts the clock at 0 */
    void start();

    void pause();

    boolean isPaused();

    void resume();

    /** Stops for good and drops every item */
    void release();

    /** Time on the danmaku clock (ms since start, paused time left out) */
    long getCurrentTime();

    /** Keeps the item until its time comes, shows it, then drops it; any thread */
    void addDanmaku(BaseDanmaku item);

    /** The item's text changed (any thread): an item on screen shows the new text */
    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void enableDanmakuDrawingCache(boolean enable);
}
