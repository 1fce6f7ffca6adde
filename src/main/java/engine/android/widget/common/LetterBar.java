/*
 * Vertical letter index: the letters split the padded height into equal rows, each centred
 * horizontally. Touch down and move map the finger's y to a row, clamp it to the ends and
 * highlight it. The listener is notified only when the row changes, and up or cancel clears the
 * highlight. setLetters resets the touched row, since an old index may not fit the new array.
 * Colours, text size and background come from the LetterBar styleable, with fallbacks.
 */
package engine.android.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import engine.android.widget.R;

/**
 * 字母索引条
 * <p>
 * Draws its letters from top to bottom in equal rows. Touching or sliding over a letter
 * highlights it and reports it to the {@link OnLetterChangedListener}.
 */
public class LetterBar extends View {

    public interface OnLetterChangedListener {

        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int textColorHighlight;

    /**
     * Empty by default; with no letters nothing is drawn and touches are not consumed.
     */
    private String[] letters = new String[0];
    /**
     * -1 means no row is highlighted.
     */
    private int touchedIndex = -1;
    private OnLetterChangedListener listener;

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values come from the XML attributes, then the LetterBar theme attribute, then the
        // LetterBar style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterBar,
                R.attr.LetterBar, R.style.LetterBar);
        paint.setTextSize(a.getDimension(R.styleable.LetterBar_android_textSize,
                12 * getResources().getDisplayMetrics().scaledDensity));
        textColor = a.getColor(R.styleable.LetterBar_android_textColor, 0xFF666666);
        textColorHighlight = a.getColor(R.styleable.LetterBar_android_textColorHighlight, 0xFF2D91D7);
        // A background set directly on the view wins over the one from the style.
        if (getBackground() == null) {
            setBackground(a.getDrawable(R.styleable.LetterBar_android_background));
        }
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        touchedIndex = -1;
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = letters.length;
        if (count == 0) {
            return;
        }

        int top = getPaddingTop();
        float rowHeight = (getHeight() - top - getPaddingBottom()) / (float) count;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == touchedIndex ? textColorHighlight : textColor);
            float centerY = top + rowHeight * (i + 0.5f);
            // Shifting by half of ascent plus descent centres the glyphs vertically on the row's
            // middle.
            canvas.drawText(letters[i], x, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letters.length;
        if (count == 0) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int top = getPaddingTop();
                float rowHeight = (getHeight() - top - getPaddingBottom()) / (float) count;
                // E.g. 260 px of height, 10 px padding top and bottom and 24 letters give 10 px
                // rows, so y = 95 maps to row 8.
                int index = (int) ((event.getY() - top) / rowHeight);
                // Dragging past either end sticks to the first or last letter.
                index = Math.max(0, Math.min(count - 1, index));
                // Sliding within one row fires no repeated callbacks.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters[index]);
                    }
                }
                // Consuming DOWN makes the following MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
        }

        return super.onTouchEvent(event);
    }
}
