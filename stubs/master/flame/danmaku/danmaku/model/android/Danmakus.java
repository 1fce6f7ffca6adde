// Stand-in for DanmakuFlameMaster's Danmakus (the danmaku library, not served by Maven Central):
// a list of danmaku kept in time order.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    /** Goes after the items of the same or an earlier time */
    @Override
    public void addItem(BaseDanmaku item) {
        int index = items.size();
        while (index > 0 && items.get(index - 1).getTime() > item.getTime()) index--;
        items.add(index, item);
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return Collections.unmodifiableList(items);
    }
}
