// Stand-in for DanmakuFlameMaster's BaseCacheStuffer (the danmaku library, not served by Maven
// Central). The real one draws items into cache bitmaps; here it only hands items to the owner's
// Proxy before they show (prepare) and after they are dropped (releaseResource).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /**
     * The owner's hooks: prepareDrawing may change the item's text (then call
     * IDanmakuView.invalidateDanmaku); releaseResource frees what the item holds.
     */
    public static abstract class Proxy {

        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    /** Called when the item is kept, before it shows */
    public abstract void prepare(BaseDanmaku danmaku, boolean fromWorkerThread);

    /** Called once the item has gone or is dropped */
    public abstract void releaseResource(BaseDanmaku danmaku);
}
