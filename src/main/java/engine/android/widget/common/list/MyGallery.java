/*
 * Gives each child of a Gallery a static transformation that depends on how far the child's centre
 * is from the gallery's content centre. The distance is measured in child widths and limited to
 * one width either side. Style bits select a rotation about the vertical axis through a Camera, a
 * zoom, or both. Both are applied about the child's own centre.
 */
package engine.android.widget.common.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import engine.android.widget.R;

/**
 * 画廊（封面流）
 * <p>
 * The centred item is shown at maxZoom and the others shrink back to their own size as they move
 * one item away (style zoom); with style rotate they also turn round the vertical axis, up to
 * maxDegree at that distance.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    /**
     * Bit flags tested with &, so a style value of 3 both zooms and rotates.
     */
    private static final int STYLE_ZOOM = 1;
    private static final int STYLE_ROTATE = 2;

    private final Camera camera = new Camera();
    private final int maxDegree;
    private final float maxZoom;
    private final int style;

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGallery);
        maxDegree = a.getInt(R.styleable.MyGallery_maxDegree, 30);
        maxZoom = a.getFloat(R.styleable.MyGallery_maxZoom, 1.2f);
        style = a.getInt(R.styleable.MyGallery_style, STYLE_ZOOM);
        a.recycle();
        // Without this, the gallery does not ask getChildStaticTransformation for each child.
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);
        int width = child.getWidth();
        if (width == 0) {
            // A child not yet laid out is left as super set it, which avoids dividing by zero.
            return true;
        }

        float center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Example: content centre 240, child left 200 and width 100 give (250 - 240) / 100 = 0.1.
        float offset = (child.getLeft() + width / 2f - center) / width;
        offset = Math.max(-1, Math.min(1, offset));

        t.setTransformationType(Transformation.TYPE_BOTH);
        Matrix matrix = t.getMatrix();
        if ((style & STYLE_ROTATE) != 0) {
            camera.save();
            // Children on opposite sides turn opposite ways; at offset 1 with maxDegree 30 the
            // angle is -30.
            camera.rotateY(-offset * maxDegree);
            // getMatrix overwrites the matrix, so the rotation must come before the zoom's
            // postScale.
            camera.getMatrix(matrix);
            camera.restore();
        }

        if ((style & STYLE_ZOOM) != 0) {
            // Example: maxZoom 1.2 at offset 0.5 gives 1.1; offset ±1 gives 1.
            float scale = maxZoom - (maxZoom - 1) * Math.abs(offset);
            matrix.postScale(scale, scale);
        }

        float px = width / 2f, py = child.getHeight() / 2f;
        // Shifting before and after makes the rotation and scale pivot on the child's centre
        // instead of its top-left corner.
        matrix.preTranslate(-px, -py);
        matrix.postTranslate(px, py);
        return true;
    }
}
