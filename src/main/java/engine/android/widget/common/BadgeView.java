package engine.android.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 徽章（小红点/未读数）
 * <p>
 * Built for a target view, it puts the target into a FrameLayout at the target's place in its
 * parent and sits over the target's top right corner. It starts hidden: {@link #show()} and
 * {@link #hide()} toggle it. Declared in a layout, it is a plain badge text that show/hide toggle.
 */
public class BadgeView extends TextView {

    /**
     * This constructor does not attach to anything. The position and margin setters still need a
     * FrameLayout parent.
     */
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Starts hidden until show() is called.
        setVisibility(GONE);
        attach(target);
    }

    private void attach(View target) {
        // The target must already have a ViewGroup parent.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target is removed first because a view can only have one parent at a time.
        parent.removeViewAt(index);

        FrameLayout container = new FrameLayout(getContext());
        // The container takes the target's index and layout params, so it fills the target's place
        // in the parent.
        parent.addView(container, index, params);
        // The target keeps a wrapped size, or fills the container that took over its size.
        container.addView(target, new FrameLayout.LayoutParams(
                params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so it is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * @param gravity Gravity constants, e.g. TOP|RIGHT
     */
    public void setBadgePosition(int gravity) {
        // The cast only holds when the parent is a FrameLayout, which the attaching constructor
        // always provides.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }

    public void setBadgeSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Lowers the number shown by the given amount (no text counts as 0).
     *
     * @return the new number
     */
    public int decrementAndGet(int delta) {
        CharSequence text = getText();
        // Empty text counts as 0, and non-integer text throws NumberFormatException. For example
        // "5" with a delta of 2 becomes "3". The result can go below 0.
        int value = (TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text.toString())) - delta;
        setText(String.valueOf(value));
        return value;
    }
}
