// Stand-in for com.jaygoo.widget.RangeSeekBar (published only on JitPack): a single-thumb bar
// over 0..100 that draws its progress. setProgress(float) is public so that
// ObjectAnimator.ofFloat(bar, "progress", ...) animates it; it takes no touch input.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFDDDDDD);
        progressPaint.setColor(0xFFFFC645);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The real bar lets its two thumbs overlap; this one has a single thumb, so there is nothing
     * to overlap.
     */
    public void setEnableThumbOverlap(boolean enable) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + radius;
        float x = left + (right - left) * progress / 100;
        trackPaint.setStrokeWidth(height / 2);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(height / 2);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(left, cy, right, cy, trackPaint);
        canvas.drawLine(left, cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, radius, thumbPaint);
    }
}
