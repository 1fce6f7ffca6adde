/*
 * Draws one bar of a bar chart, whose length is size percent of the room left after its labels.
 * Styling is read once in the constructor from the given style resource, with fallbacks. setUnit
 * and setSize just store the value and redraw. onDraw follows mode to choose a horizontal layout
 * (unit at the left, bar, number at the right) or a vertical one (unit at the bottom, bar growing
 * up, number above it).
 */
package engine.android.widget.common.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import engine.android.widget.R;

/**
 * 柱状图的一根柱子
 * <p>
 * Shows a size of 0..100 as a bar (growing up in vertical mode, right in horizontal mode) with
 * its unit name at the foot and, if showSize, the number at the bar's head. Look from the style
 * given to the constructor (textSize, textColor, chartColor, chartWidth, mode, showSize).
 */
public class HistogramChartView extends View {

    /**
     * Any other mode value draws the vertical layout.
     */
    private static final int MODE_HORIZONTAL = 1;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int chartWidth;
    private final int mode;
    private final boolean showSize;

    private String unit;
    private int size;

    public HistogramChartView(Context context, int styleRes) {
        super(context);
        // With no AttributeSet, only the theme attribute and styleRes supply values.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.HistogramChartView,
                R.attr.HistogramChartView, styleRes);
        textPaint.setTextSize(a.getDimension(R.styleable.HistogramChartView_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        textPaint.setColor(a.getColor(R.styleable.HistogramChartView_android_textColor, 0xFF666666));
        chartPaint.setColor(a.getColor(R.styleable.HistogramChartView_chartColor, 0xFF2D91D7));
        chartWidth = a.getDimensionPixelSize(R.styleable.HistogramChartView_chartWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        mode = a.getInt(R.styleable.HistogramChartView_mode, 0);
        showSize = a.getBoolean(R.styleable.HistogramChartView_showSize, true);
        a.recycle();
    }

    public HistogramChartView setUnit(String unit) {
        this.unit = unit;
        invalidate();
        return this;
    }

    /**
     * @param size 0..100 (values outside are drawn at the limits)
     */
    public HistogramChartView setSize(int size) {
        this.size = size;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clamped to 0..1, e.g. 150 fills the room and -5 draws an empty bar, while the printed
        // number stays unclamped.
        float ratio = Math.max(0, Math.min(100, size)) / 100f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        String sizeText = String.valueOf(size);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();

        if (mode == MODE_HORIZONTAL) {
            float centerY = (top + bottom) / 2f;
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            float start = left;
            if (unit != null) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(unit, left, baseline, textPaint);
                // The bar starts after the unit's width plus a gap of half a line.
                start += textPaint.measureText(unit) + textHeight / 2;
            }
            // Space for the number and its gap is kept at the right, e.g. width 300, unit 40 + gap
            // 8 and number 20 + gap 8 leave 224 for the bar.
            float room = right - start - (showSize ? textPaint.measureText(sizeText) + textHeight / 2 : 0);
            // Negative room, when the labels overflow, is treated as zero.
            float end = start + Math.max(0, room) * ratio;
            canvas.drawRect(start, centerY - chartWidth / 2f, end, centerY + chartWidth / 2f, chartPaint);
            if (showSize) {
                // The number follows the bar's end, so it moves with the value.
                canvas.drawText(sizeText, end + textHeight / 2, baseline, textPaint);
            }
        } else {
            float centerX = (left + right) / 2f;
            textPaint.setTextAlign(Paint.Align.CENTER);
            float foot = bottom;
            if (unit != null) {
                // The baseline sits one descent above the bottom, so the unit's descenders stay
                // inside.
                canvas.drawText(unit, centerX, bottom - fm.descent, textPaint);
                // The bar's foot moves up one text line to leave a row for the unit.
                foot -= textHeight;
            }
            // One line above the bar is kept free for the number.
            float room = foot - top - (showSize ? textHeight : 0);
            float head = foot - Math.max(0, room) * ratio;
            canvas.drawRect(centerX - chartWidth / 2f, head, centerX + chartWidth / 2f, foot, chartPaint);
            if (showSize) {
                // Drawn just above the bar's head.
                canvas.drawText(sizeText, centerX, head - fm.descent, textPaint);
            }
        }
    }
}
