// Stand-in for DanmakuFlameMaster's IDisplayer (the danmaku library, not served by Maven Central):
// the screen the danmaku are shown on, as far as WorldFragment and BiliDanmukuParser use it.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text style for DanmakuContext.setDanmakuStyle: outline of the given width in textShadowColor */
    int DANMAKU_STYLE_STROKEN = 2;

    /** Screen density (DisplayMetrics.density) */
    float getDensity();
}
