// Stand-in for DanmakuFlameMaster's DanmakuTimer (the danmaku library, not served by Maven
// Central): the clock value DanmakuView reports through DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** Time on the danmaku clock (ms) */
    public long currMillisecond;
}
