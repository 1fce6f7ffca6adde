package engine.android.widget.common.wheel;

/**
 * 滚轮当前项变化的监听
 */
public interface OnWheelChangedListener {

    /**
     * @param oldValue the current item before
     * @param newValue the current item now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
