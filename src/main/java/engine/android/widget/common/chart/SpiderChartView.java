/*
 * Radar chart drawn entirely in onDraw from a title array and a data array. The axis count comes
 * from the titles if set, else from the data, and fewer than three axes draws nothing. It draws
 * four concentric polygons and the spokes first. Next comes a translucent filled polygon for the
 * data, and last the titles just outside the web. sin and cos place point i at angle 2πi/count,
 * clockwise from the top.
 */
package engine.android.widget.common.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 蜘蛛网图（雷达图）
 * <p>
 * One axis per title, evenly around the centre starting straight up. Values are drawn against a
 * full scale of 100 (or of the largest value, when one is higher).
 */
public class SpiderChartView extends View {

    /**
     * Number of concentric rings; the outermost lies at the full radius.
     */
    private static final int LEVELS = 4;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] title;
    private float[] data;

    public SpiderChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(0xFFCCCCCC);
        dataPaint.setColor(0x802D91D7);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setTitle(String[] title) {
        this.title = title;
        invalidate();
    }

    public void setData(float[] data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Titles set the axis count even when data is shorter or longer.
        int count = title != null ? title.length : data != null ? data.length : 0;
        if (count < 3) {
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the smaller padded side minus 1.5 lines kept for titles, e.g. a 200 x 300 padded
        // area with 20 px text gives 100 - 30 = 70.
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) - textHeight * 1.5f;
        if (radius <= 0) {
            return;
        }

        // Web: levels and axes
        Path path = new Path();
        for (int level = 1; level <= LEVELS; level++) {
            path.reset();
            // Ring 2 of 4 lies at half the radius.
            float r = radius * level / LEVELS;
            for (int i = 0; i < count; i++) {
                // Screen y grows downward, so subtracting the cosine puts i = 0 straight up; with
                // 4 axes, i = 1 points right.
                float x = cx + r * sin(i, count), y = cy - r * cos(i, count);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, cx + radius * sin(i, count), cy - radius * cos(i, count), webPaint);
        }

        // Data
        if (data != null) {
            // The scale starts at 100 and grows to the largest value, so with max 150, a value of
            // 75 lands halfway to the rim.
            float max = 100;
            for (float value : data) {
                max = Math.max(max, value);
            }
            path.reset();
            for (int i = 0; i < count; i++) {
                // Missing and negative values sit at the centre; data beyond count is not drawn
                // but still raises max.
                float value = i < data.length ? Math.max(0, data[i]) : 0;
                float r = radius * value / max;
                float x = cx + r * sin(i, count), y = cy - r * cos(i, count);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            canvas.drawPath(path, dataPaint);
        }

        // Titles, just outside the web
        if (title != null) {
            // Titles sit 0.8 line beyond the rim, within the 1.5 lines kept free by the radius.
            float r = radius + textHeight * 0.8f;
            for (int i = 0; i < count; i++) {
                float x = cx + r * sin(i, count), y = cy - r * cos(i, count);
                // Offsetting by half of ascent plus descent centres each title on its point.
                canvas.drawText(title[i], x, y - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    private static float sin(int i, int count) {
        // Angle 2πi/count in radians, e.g. i = 1 of 5 gives 72 degrees.
        return (float) Math.sin(2 * Math.PI * i / count);
    }

    private static float cos(int i, int count) {
        return (float) Math.cos(2 * Math.PI * i / count);
    }
}
