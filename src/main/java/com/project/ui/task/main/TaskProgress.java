/*
 * Draws a half-disc progress gauge: a background drawable, then the base image view with a cover
 * image. A private bitmap is handed to the base class through createMaskBitmap and is repainted on
 * every onDraw with a filled arc sized by progress out of max. setMax and setProgress only store
 * the value and invalidate.
 */
package com.project.ui.task.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lorlenia.tongxue.R;

import engine.android.widget.common.image.MaskImageView;

public class TaskProgress extends MaskImageView {

    public TaskProgress(Context context) {
        this(context, null);
    }

    public TaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Paint paint;
    private Drawable background;

    private void init() {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);

        background = getResources().getDrawable(R.drawable.task_progress_bg);

        setImageResource(R.drawable.task_progress_cover);
    }

    private int max = 10;
    private int progress;

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);

        updateCanvas();

        super.onDraw(canvas);
    }

    /**
     * Canvas over the bitmap returned by createMaskBitmap; it is null until that method runs and
     * is replaced each time it runs.
     */
    private Canvas canvas;

    @Override
    public Bitmap createMaskBitmap() {

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        return bitmap;
    }

    private void updateCanvas() {

        if (canvas == null) return;

        // Wipes the previous arc to transparent so a lower progress leaves no old pixels behind.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // The oval is twice the view height, so only its top half falls inside the bitmap. The
        // sweep starts at 180 degrees (the left side) and runs clockwise in integer math: progress
        // 3 of max 10 gives 540/10 = 54 degrees. max must be non-zero.
        canvas.drawArc(new RectF(0, 0, getWidth(), getHeight() * 2), 180, 180 * progress / max, true, paint);
    }
}
