/*
 * Turns a bitmap into a circular avatar of the given size by centre-cropping to a square, scaling
 * it, then rounding it with a radius of half the size.
 */
package engine.android.util.image;

import android.graphics.Bitmap;

/**
 * 头像：居中裁剪成正方形，缩放到指定大小并切成圆形
 */
public class AvatarImage {

    private final Bitmap image;

    public AvatarImage(Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int edge = Math.min(width, height);
        // e.g. 300x200 crops a 200x200 square starting at x=50, y=0.
        Bitmap square = Bitmap.createBitmap(bitmap, (width - edge) / 2, (height - edge) / 2, edge, edge);
        image = ImageUtil.getRoundImage(ImageUtil.zoom(square, size, size), size / 2f);
    }

    public Bitmap get() {
        return image;
    }
}
