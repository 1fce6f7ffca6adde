package engine.android.widget.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 柱状图的背景层
 * <p>
 * Lies behind the bars of a histogram: grid lines at every fifth of the 0..100 scale, each
 * labelled with the format (e.g. "%d%%"), and lines between the count columns.
 */
public class HistogramChartLayer extends View {

    private static final int STEPS = 5;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;
    private String format = "%d";

    public HistogramChartLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFE0E0E0);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param count number of columns
     */
    public HistogramChartLayer setCount(int count) {
        this.count = count;
        invalidate();
        return this;
    }

    /**
     * @param format label of a grid line, formatted with its value (an int of 0..100)
     */
    public HistogramChartLayer setFormat(String format) {
        this.format = format;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // Content height split into five, e.g. 200px gives a line every 40px.
        float step = (bottom - top) / (float) STEPS;

        // Six lines, 0 at the bottom up to 100 at the top.
        for (int i = 0; i <= STEPS; i++) {
            float y = bottom - i * step;
            canvas.drawLine(left, y, right, y, linePaint);
            // Labels are 0, 20, 40, 60, 80 and 100, drawn just above their lines; the format must
            // take one int.
            canvas.drawText(String.format(format, 100 * i / STEPS), left, y - linePaint.getStrokeWidth(), textPaint);
        }

        // Lines only between columns, count - 1 of them; a count of 0 or 1 draws none, e.g. 4
        // columns on 400px put lines at 100, 200 and 300.
        for (int i = 1; i < count; i++) {
            float x = left + (right - left) * i / (float) count;
            canvas.drawLine(x, top, x, bottom, linePaint);
        }
    }
}
