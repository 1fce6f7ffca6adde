// Stand-in for DanmakuFlameMaster's IDanmakus (the danmaku library, not served by Maven Central):
// a set of danmaku in time order, as a parser returns it.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    /** The items in time order */
    Collection<BaseDanmaku> getCollection();
}
