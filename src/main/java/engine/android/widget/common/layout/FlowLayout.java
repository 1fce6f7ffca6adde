/*
 * Places children in rows, in two passes that must break rows by the same rule. A row ends when
 * numColumns cells are filled or, with no column count, when the next child plus horizontal
 * spacing would pass the available width. onMeasure walks the children to find the widest row and
 * the summed row heights. onLayout walks them again to find each row's range, shifts the row by
 * the horizontal gravity and places its children left to right. GONE children are skipped in both
 * passes and take no cell.
 */
package engine.android.widget.common.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import engine.android.widget.R;

/**
 * 流式布局
 * <p>
 * Places its children left to right and starts a new row when one does not fit. With numColumns
 * set, every row has that many cells of equal width instead. Rows are aligned by the horizontal
 * part of android:gravity; horizontalSpacing and verticalSpacing separate cells and rows.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Only the horizontal bits are used, resolved for the layout direction in onLayout.
     */
    private final int gravity;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    /**
     * Zero or negative gives free flow; a positive count fixes the cells per row.
     */
    private final int numColumns;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        gravity = a.getInt(R.styleable.FlowLayout_android_gravity, Gravity.START);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        numColumns = a.getInt(R.styleable.FlowLayout_numColumns, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, free flow never breaks a row and no fixed cell width can be
        // computed.
        int space = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        // Example: space 300, spacing 10 and 3 columns give (300 - 20) / 3 = 93. -1 means no fixed
        // cell, so children keep their own widths while rows still break by count.
        int cellWidth = numColumns > 0 && space != Integer.MAX_VALUE
                ? Math.max(0, (space - horizontalSpacing * (numColumns - 1)) / numColumns) : -1;
        // Used only when cellWidth is at least 0.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        int rowWidth = 0, rowHeight = 0, rowCount = 0;
        int maxWidth = 0, totalHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (cellWidth >= 0) {
                // Each child gets exactly the cell width; its height spec comes from this view's
                // height spec and the child's layout height.
                child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec,
                        0, child.getLayoutParams().height));
            } else {
                // Natural size, with this view's padding taken into account.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            int w = child.getMeasuredWidth();
            // The rowCount > 0 test always puts a row's first child in place, so a child wider
            // than the space gets a row of its own instead of an empty row.
            if (rowCount > 0 && (numColumns > 0 ? rowCount == numColumns
                    : rowWidth + horizontalSpacing + w > space)) {
                maxWidth = Math.max(maxWidth, rowWidth);
                // Vertical spacing goes only between rows; the last row is added after the loop
                // without it.
                totalHeight += rowHeight + verticalSpacing;
                rowWidth = rowHeight = rowCount = 0;
            }

            rowWidth += (rowCount > 0 ? horizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            rowCount++;
        }

        // Closes the last row. With no visible children everything stays 0 and the size is just
        // the padding.
        maxWidth = Math.max(maxWidth, rowWidth);
        totalHeight += rowHeight;

        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The space is taken from the final bounds, which can differ from the space used in
        // onMeasure.
        int space = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int count = getChildCount();
        int start = 0;
        while (start < count) {
            // Find the children of this row
            int rowWidth = 0, rowHeight = 0, rowCount = 0;
            // end finishes as the index of the next row's first child, or count. GONE children
            // inside the range are skipped when placing.
            int end = start;
            for (; end < count; end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                int w = child.getMeasuredWidth();
                // Must match the rule in onMeasure, or children land in rows other than the ones
                // measured.
                if (rowCount > 0 && (numColumns > 0 ? rowCount == numColumns
                        : rowWidth + horizontalSpacing + w > space)) {
                    break;
                }

                rowWidth += (rowCount > 0 ? horizontalSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                rowCount++;
            }

            int left = getPaddingLeft();
            // START becomes LEFT or RIGHT by layout direction. Example: space 300, row 200 and
            // centre give a shift of 50. A row wider than the space gets a negative shift when
            // centred or right-aligned.
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += (space - rowWidth) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += space - rowWidth;
            }

            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                // Every child is placed at the row's top; shorter children are not centred in the
                // row.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                // In cell mode each child's measured width is the cell width, so the columns line
                // up.
                left += child.getMeasuredWidth() + horizontalSpacing;
            }

            top += rowHeight + verticalSpacing;
            // end is always past start, because the first visible child never breaks a row and
            // GONE children are stepped over. The loop therefore ends.
            start = end;
        }
    }
}
