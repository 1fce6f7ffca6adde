// Stand-in for DanmakuFlameMaster's BaseDanmaku (the danmaku library, not served by Maven Central):
// one danmaku item with its text, looks and time on the danmaku clock. Made by
// DanmakuContext.mDanmakuFactory.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays still, centred, in the rows from the top */
    public static final int TYPE_FIX_TOP = 5;

    /** Text to show; may be Spanned (images) */
    public CharSequence text;
    /** Anything the owner attaches (passed back through BaseCacheStuffer.Proxy) */
    public Object tag;
    /** Above 0: never dropped as a duplicate */
    public byte priority;
    /** Sent live rather than loaded */
    public boolean isLive;
    /** Text size in px (0 or less: the view's default) */
    public float textSize;
    public int textColor;
    /** Outline colour (0: none) */
    public int textShadowColor;

    private final int type;

    private long time;

    /**
     * The library's BaseDanmaku is abstract, while here one class carries every type.
     */
    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** When it comes on screen (ms on the danmaku clock) */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
