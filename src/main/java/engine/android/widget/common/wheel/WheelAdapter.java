package engine.android.widget.common.wheel;

/**
 * 滚轮数据
 */
public interface WheelAdapter {

    int getCount();

    /**
     * May return null; such an item is left out of measuring and drawing.
     */
    String getItem(int index);

    /**
     * @return the most characters an item shows (longer items are cut), or a negative number
     *         for no limit
     */
    int getMaximumLength();
}
