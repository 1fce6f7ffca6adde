// Stand-in for DanmakuFlameMaster's DanmakuFactory (the danmaku library, not served by Maven
// Central): makes danmaku items of the types the stand-in shows.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    DanmakuFactory() {}

    /**
     * @param type BaseDanmaku.TYPE_SCROLL_RL or TYPE_FIX_TOP
     * @return null for other types
     */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_FIX_TOP:
                return new BaseDanmaku(type);
        }

        // Other types, such as bottom, left-to-right or special items, give null here; the
        // library's factory also makes those.
        return null;
    }
}
