/*
 * Helper methods for view chores. They cover swapping a view for another in the same parent slot,
 * collecting a view tree, building a rounded background, hiding the soft keyboard, sizing a list
 * view to its full content and showing a text view only when it has text. The layout-based replace
 * inflates against the old view's parent to get the right params type. It then reuses the explicit
 * replace with the old view's layout params.
 */
package engine.android.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面工具
 */
public final class UIUtil {

    /**
     * 用新视图替换原视图（位置、布局参数不变，新视图没有id时沿用原视图的id）
     */
    public static void replace(View oldView, View newView, ViewGroup.LayoutParams params) {
        // oldView must have a ViewGroup parent; reusing its slot index keeps the siblings in
        // order.
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        parent.removeViewAt(index);
        // A new view without an id takes over the old id, so lookups by id keep finding it.
        if (newView.getId() == View.NO_ID) {
            newView.setId(oldView.getId());
        }

        parent.addView(newView, index, params);
    }

    /**
     * 用布局替换原视图
     *
     * @return 新视图
     */
    public static View replace(View oldView, int layoutResId) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        // Inflating against the parent without attaching resolves the layout attributes but does
        // not add the view yet.
        View newView = LayoutInflater.from(oldView.getContext()).inflate(layoutResId, parent, false);
        replace(oldView, newView, oldView.getLayoutParams());
        return newView;
    }

    /**
     * 视图及其全部子孙视图
     */
    public static List<View> getAllViews(View view) {
        List<View> views = new ArrayList<View>();
        addAllViews(view, views);
        return views;
    }

    /**
     * Depth first, each parent before its children: a group with children A and B yields the
     * group, A's subtree, then B's subtree.
     */
    private static void addAllViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addAllViews(group.getChildAt(i), views);
            }
        }
    }

    /**
     * 圆角纯色背景
     */
    public static Drawable getRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 隐藏软键盘（view为null时不处理）
     */
    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the request to the window that holds the view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 根据全部列表项的高度设置ListView的高度（用于嵌套在ScrollView中时）
     */
    public static void modifyListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;

        // Before layout the list's width is 0, so items are measured without a width limit rather
        // than to exactly 0 pixels.
        int width = View.MeasureSpec.makeMeasureSpec(
                Math.max(listView.getWidth(), 0), listView.getWidth() > 0
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            // Passing null as the convert view asks the adapter for a new view for each item.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }

        // Dividers lie only between items: 3 items of 40 px with 1 px dividers give 120 + 2 = 122
        // px before padding.
        if (adapter.getCount() > 1) {
            height += listView.getDividerHeight() * (adapter.getCount() - 1);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Needs existing layout params; the fixed height lets a ScrollView parent show every row.
        params.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 有文本时显示，否则隐藏
     */
    public static void setTextVisible(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text sets the view to GONE, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
