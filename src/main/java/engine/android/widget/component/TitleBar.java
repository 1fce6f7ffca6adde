/*
 * Builds a title bar from an inflated layout with an up button, title text and an actions row. It
 * can also hold one custom view, which shows in place of the title when enabled. By default the up
 * button walks the context's wrapper chain to its Activity and calls onBackPressed();
 * setUpListener replaces that handler. setCustomView and setDisplayShowCustomEnabled keep the
 * title's and the custom view's visibilities opposite.
 */
package engine.android.widget.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.android.widget.R;

/**
 * 标题栏
 * <p>
 * An up button at the start (hidden until {@link #setDisplayUpEnabled(boolean)}), a centred title
 * or custom view, and actions at the end. The setters return the bar so calls chain. Up goes back
 * in the Activity unless {@link #setUpListener(View.OnClickListener)} gives another action.
 */
public class TitleBar extends FrameLayout {

    private final ImageView navigation_up;
    private final TextView title;
    private final LinearLayout actions;

    private View customView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background from the layout attributes is kept. The default drawable is used only when
        // none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.title_bar_bg);
        }

        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        navigation_up = (ImageView) findViewById(R.id.navigation_up);
        title = (TextView) findViewById(R.id.title);
        actions = (LinearLayout) findViewById(R.id.actions);
        navigation_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Activity is looked up at click time from getContext(). A context chain with
                // no Activity in it, such as an application context, makes up do nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Unwraps layered wrappers, such as a themed context, until an Activity turns up. A
        // context that is not a ContextWrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    public TitleBar setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public TitleBar setTitle(int resId) {
        title.setText(resId);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public TextView getTitle() {
        return title;
    }

    public TitleBar setDisplayUpEnabled(boolean enabled) {
        navigation_up.setVisibility(enabled ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setUpIndicator(int resId) {
        navigation_up.setImageResource(resId);
        return this;
    }

    public TitleBar setUpListener(View.OnClickListener listener) {
        // Replaces the default back handler. Passing null leaves clicks with no action.
        navigation_up.setOnClickListener(listener);
        return this;
    }

    /**
     * Puts a view in the bar (in place of the title once
     * {@link #setDisplayShowCustomEnabled(boolean)} shows it), replacing an earlier one.
     */
    public TitleBar setCustomView(View view, FrameLayout.LayoutParams params) {
        // Only one custom view is kept. The earlier one is taken out of the bar before the new one
        // goes in.
        if (customView != null) {
            removeView(customView);
        }

        customView = view;
        // Takes the opposite of the title's visibility. A view set after
        // setDisplayShowCustomEnabled(true) appears at once, while one set before stays hidden
        // until that call.
        view.setVisibility(title.getVisibility() == VISIBLE ? GONE : VISIBLE);
        // Added to the bar itself rather than the actions row, so params decide where it sits.
        addView(view, params);
        return this;
    }

    public TitleBar setDisplayShowCustomEnabled(boolean enabled) {
        // The title is hidden whenever custom display is on, even if no custom view has been set
        // yet.
        title.setVisibility(enabled ? GONE : VISIBLE);
        if (customView != null) {
            customView.setVisibility(enabled ? VISIBLE : GONE);
        }

        return this;
    }

    public TitleBar addAction(View action) {
        actions.addView(action, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public TitleBar addAction(int iconRes) {
        return addAction(iconRes, null);
    }

    public TitleBar addAction(int iconRes, View.OnClickListener listener) {
        ImageView action = new ImageView(getContext());
        action.setImageResource(iconRes);
        action.setScaleType(ImageView.ScaleType.CENTER);
        // 8dp of side padding converted to pixels, for example 16 px at density 2.0. The cast
        // drops any fraction.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        action.setPadding(padding, 0, padding, 0);
        // Without a listener the icon is added with no click handling.
        if (listener != null) {
            action.setOnClickListener(listener);
        }

        return addAction(action);
    }

    /**
     * Only makes the bar visible. No matching hide method exists in this class.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
