/*
 * Holds a width and a height derived from it through a stored aspect ratio, which defaults to 1:1.
 */
package engine.android.util.image;

/**
 * 按宽高比计算图片尺寸
 */
public class ImageSize {

    private int aspectWidth = 1;
    private int aspectHeight = 1;

    private int width;
    private int height;

    /**
     * 设置宽高比（如图片的原始宽高）
     */
    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /**
     * 设置宽度，高度按宽高比计算
     */
    public void setWidth(int width) {
        this.width = width;
        // Widened to long so the product cannot overflow int; the result truncates, e.g. width 100
        // gives 75 at 4:3 and 66 at 3:2.
        height = (int) ((long) width * aspectHeight / aspectWidth);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
