// Stand-in for DanmakuFlameMaster's DrawHandler (the danmaku library, not served by Maven Central).
// The real one is the handler of the drawing thread; here DanmakuView runs its clock on the main
// thread, so only the Callback it reports through is left.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    /**
     * Called on the main thread.
     */
    public interface Callback {

        /** prepare() has loaded the parser's items: the view may start */
        void prepared();

        /** Each frame while items are kept, with the current clock */
        void updateTimer(DanmakuTimer timer);

        /** The item has come on screen */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every kept item has been shown and has gone */
        void drawingFinished();
    }

    private DrawHandler() {}
}
