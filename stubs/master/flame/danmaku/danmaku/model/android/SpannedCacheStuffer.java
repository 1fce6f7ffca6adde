// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (the danmaku library, not served by Maven
// Central): the cache stuffer for Spanned text. Only items whose text is Spanned reach the Proxy.
package master.flame.danmaku.danmaku.model.android;

import android.text.Spanned;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (mProxy != null && danmaku.text instanceof Spanned) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null && danmaku.text instanceof Spanned) {
            mProxy.releaseResource(danmaku);
        }
    }
}
