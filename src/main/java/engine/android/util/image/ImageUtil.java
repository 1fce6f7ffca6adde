/*
 * Provides bitmap helpers: filtered scaling, mirroring, rounding corners through a bitmap shader,
 * and encoding to PNG bytes. getRoundImage is what AvatarImage uses to cut its circle.
 */
package engine.android.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具
 */
public final class ImageUtil {

    /**
     * 缩放到指定大小
     */
    public static Bitmap zoom(Bitmap image, int width, int height) {
        // The last argument enables bilinear filtering for smoother scaling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * 镜像
     *
     * @param horizontal true左右翻转，false上下翻转
     */
    public static Bitmap mirror(Bitmap image, boolean horizontal) {
        Matrix matrix = new Matrix();
        if (horizontal) {
            // A scale of -1 flips one axis; createBitmap shifts the transformed bounds back to the
            // origin, so no translation is needed.
            matrix.preScale(-1, 1);
        } else {
            matrix.preScale(1, -1);
        }

        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角半径（像素）
     * @return image为null时返回null
     */
    public static Bitmap getRoundImage(Bitmap image, float radius) {
        if (image == null) return null;

        // ARGB_8888 keeps an alpha channel so the cut-off corners are transparent.
        Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle matches the bitmap, so the shader maps pixel for pixel and only the
        // corners are cut; a radius of half the side gives a circle.
        new Canvas(output).drawRoundRect(
                new RectF(0, 0, image.getWidth(), image.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * 图片转换为PNG格式的字节数组
     */
    public static byte[] image2bytes(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
