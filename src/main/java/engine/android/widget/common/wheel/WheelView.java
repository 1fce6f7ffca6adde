/*
 * Draws adapter items as rows around currentItem, moved by scrollingOffset, and turns the wheel by
 * touch. Touches go to a GestureDetector: a drag calls doScroll directly, and a fling starts the
 * Scroller. computeScroll feeds each frame's Scroller delta into doScroll. doScroll passes
 * currentItem along each time the offset crosses a whole row and tells the listeners. Once the
 * Scroller is done and the finger is up, justify starts a short scroll onto the nearest row; when
 * that ends, finishScrolling clears the offset. The scrolling, justifying and touching flags tell
 * computeScroll which phase it is in.
 */
package engine.android.widget.common.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import engine.android.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器
 * <p>
 * Shows the items around the current one, which sits in the middle over the selector. Dragging
 * or flinging turns the wheel, and it settles on the item nearest the middle. Each change of the
 * current item, by the user or by {@link #setCurrentItem(int)}, goes to the changing listeners.
 * The look comes from the public fields, read at each layout and draw, so an owner sets them
 * before the wheel shows.
 */
public class WheelView extends View {

    /** Text color of the items */
    public int ITEMS_TEXT_COLOR = 0xFF888888;
    /** Text color of the current item */
    public int VALUE_TEXT_COLOR = 0xFF333333;
    /** Text size in pixels */
    public int TEXT_SIZE;
    /** How far the top and bottom rows are cut off, in pixels */
    public int ITEM_OFFSET;
    /** Height added to the text height to make a row, in pixels */
    public int ADDITIONAL_ITEM_HEIGHT;
    /** Space left and right of the text, in pixels */
    public int PADDING;
    /** Drawn behind the current item */
    public Drawable WHEEL_SELECTOR;

    /**
     * Length in ms of the settling scroll.
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * A settle distance of 1 px or less is applied at once, with no animation.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private final TextPaint itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final GestureDetector gestureDetector;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Sets the measured height; onDraw draws visibleItems / 2 + 1 rows on each side of the middle.
     */
    private int visibleItems = 5;

    /**
     * Not final, since setInterpolator replaces it.
     */
    private Scroller scroller;
    /**
     * Scroller Y at the previous frame. Fling and settle both start at 0, so y - lastScrollY is
     * each frame's step.
     */
    private int lastScrollY;
    /** Pixels the items are moved down from their places */
    private int scrollingOffset;
    /**
     * True while computeScroll should apply the Scroller's motion.
     */
    private boolean scrolling;
    /**
     * True while the Scroller runs the final settle, so its end clears the offset instead of
     * settling again.
     */
    private boolean justifying;
    /**
     * While the finger is down, settling waits.
     */
    private boolean touching;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 16sp in pixels.
        TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        ITEM_OFFSET = TEXT_SIZE / 5;
        ADDITIONAL_ITEM_HEIGHT = (int) (15 * density);
        PADDING = (int) (10 * density);
        WHEEL_SELECTOR = getResources().getDrawable(R.drawable.wheel_selection);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector report the later scroll and fling.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceY is the previous Y minus the current Y, so it is negated: a finger
                // moving down moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null) {
                    return false;
                }

                // The fling is bounded to the list's full height either way; doScroll still stops
                // the items at the ends.
                int max = adapter.getCount() * getItemHeight();
                lastScrollY = 0;
                justifying = false;
                scrolling = true;
                // The fling runs from 0 in Y with the gesture's velocity; its steps are applied
                // through computeScroll.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Motion is reset for the new data; currentItem is kept.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        scrolling = justifying = false;
        requestLayout();
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // Any running motion stops, since the old Scroller is dropped.
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the given item current; an index out of the adapter's range is ignored.
     */
    public void setCurrentItem(int index) {
        // The same index is also ignored, so listeners hear only real changes.
        if (adapter == null || index < 0 || index >= adapter.getCount() || index == currentItem) {
            return;
        }

        // Stops a fling or settle that would otherwise move the wheel off the new item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        scrolling = justifying = false;
        changeCurrentItem(index);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        // The field is set before the listeners run, so getCurrentItem inside a callback returns
        // the new item.
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemHeight() {
        Paint.FontMetricsInt fm = valuePaint.getFontMetricsInt();
        // Example: ascent -30, descent 8 and 30 extra give a row of 68 px.
        return fm.descent - fm.ascent + ADDITIONAL_ITEM_HEIGHT;
    }

    private void updatePaints() {
        // Copied from the public fields on each measure and draw, so changes to them show at the
        // next pass.
        itemsPaint.setTextSize(TEXT_SIZE);
        itemsPaint.setColor(ITEMS_TEXT_COLOR);
        valuePaint.setTextSize(TEXT_SIZE);
        valuePaint.setColor(VALUE_TEXT_COLOR);
    }

    private String getText(int index) {
        String text = adapter.getItem(index);
        // Example: a limit of 3 cuts "Monday" to "Mon"; a negative limit cuts nothing.
        int max = adapter.getMaximumLength();
        if (text != null && max >= 0 && text.length() > max) {
            text = text.substring(0, max);
        }

        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updatePaints();
        int width = 0;
        // An exact width skips measuring the widest item.
        if (adapter != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                String text = getText(i);
                if (text != null) {
                    width = Math.max(width, (int) Math.ceil(valuePaint.measureText(text)));
                }
            }
        }

        width += 2 * PADDING + getPaddingLeft() + getPaddingRight();
        // Example: rows of 68, 5 visible and an offset of 6 give 340 - 12 = 328, plus padding; the
        // top and bottom rows are each cut by ITEM_OFFSET.
        int height = getItemHeight() * visibleItems - 2 * ITEM_OFFSET
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePaints();
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        if (WHEEL_SELECTOR != null) {
            // Spans the full width, centred on the middle row, and is drawn first so it lies
            // behind the text.
            WHEEL_SELECTOR.setBounds(0, (int) (centerY - itemHeight / 2f),
                    getWidth(), (int) (centerY + itemHeight / 2f));
            WHEEL_SELECTOR.draw(canvas);
        }

        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        float textWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * PADDING;
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        // Centres the text on y; ascent -30 and descent 8 put the baseline 11 px below y.
        float baselineOffset = -(fm.ascent + fm.descent) / 2;
        // One extra row on each side covers rows sliding in during a scroll; 5 visible rows give
        // half 3, so 7 rows are tried.
        int half = visibleItems / 2 + 1;
        int save = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }

            String text = getText(index);
            if (text == null) {
                continue;
            }

            float y = centerY + i * itemHeight + scrollingOffset;
            // The row within half a row of the middle gets the current-item color.
            TextPaint paint = Math.abs(y - centerY) < itemHeight / 2f ? valuePaint : itemsPaint;
            // Long text is ellipsized to the width left inside the padding.
            CharSequence shown = TextUtils.ellipsize(text, paint, Math.max(0, textWidth), TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), centerX, y + baselineOffset, paint);
        }

        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A touch stops a fling or settle so the finger catches the wheel.
                scroller.forceFinished(true);
                justifying = false;
                // Keeps a parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }

        gestureDetector.onTouchEvent(event);
        // After a lift with no fling running, the wheel settles now; after a fling, computeScroll
        // settles it when the fling ends.
        if (!touching && scroller.isFinished()) {
            justify();
        }

        return true;
    }

    /**
     * Moves the items by delta pixels (down when positive), passing the current item on to each
     * item that crosses the middle. At the ends the items go at most one row past.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = adapter.getCount();
        int offset = scrollingOffset + delta;
        // Integer division truncates toward zero. Example: row 50, item 5 and offset 120 give
        // passed 2, pos 3 and offset 20; an offset of -120 gives pos 7.
        int passed = offset / itemHeight;
        int pos = currentItem - passed;
        // Example: item 1 and offset 120 give pos -1, so passed becomes 1, pos 0 and offset 70,
        // which the next clamp limits to 50.
        if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }

        offset -= passed * itemHeight;
        // Limits the overshoot at the ends to one row.
        scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, offset));
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            invalidate();
        }
    }

    /**
     * Turns the wheel the rest of the way onto the item nearest the middle.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        int distance = -offset;
        // An offset past half a row makes the neighbour the nearest item. Example: row 50 and
        // offset 30 give a distance of 20, which moves onto the item above; offset 10 gives -10,
        // back to the current item. At the first or last item the wheel always returns to offset
        // 0.
        if (offset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < adapter.getCount() - 1) {
            distance = -itemHeight - offset;
        }

        if (Math.abs(distance) > MIN_DELTA_FOR_SCROLLING) {
            lastScrollY = 0;
            justifying = scrolling = true;
            // Runs from 0 to the distance; computeScroll applies the steps through doScroll.
            scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        scrolling = justifying = false;
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Nothing to do when idle or without data.
        if (!scrolling || adapter == null) {
            return;
        }

        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                // Each step can change the current item during a fling or settle.
                doScroll(delta);
            }

            // Keeps frames coming while the Scroller runs.
            postInvalidateOnAnimation();
        } else if (!touching) {
            // A finished settle clears any leftover offset; a finished fling settles next.
            if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }
}
