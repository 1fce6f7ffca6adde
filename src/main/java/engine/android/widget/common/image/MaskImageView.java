package engine.android.widget.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 遮罩图片
 * <p>
 * The image shows only where the mask bitmap is opaque. The subclass makes the mask in
 * {@link #createMaskBitmap()}, which is asked for once the view has a size (and again after each
 * size change); the subclass may keep drawing into it, as it is read on every draw.
 */
public abstract class MaskImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the drawn image only where the mask has alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * @return a bitmap of the view's size whose alpha channel masks the image
     */
    public abstract Bitmap createMaskBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old mask has the old size, so the next draw asks for a new one.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No mask bitmap can be made or used at zero size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (mask == null) {
            mask = createMaskBitmap();
        }

        // An offscreen layer makes DST_IN mask only this view's image, not what is already on the
        // canvas beneath it.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
