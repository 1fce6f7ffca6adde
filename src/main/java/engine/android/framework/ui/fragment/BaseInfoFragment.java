/*
 * Helpers for building an information page row by row into a ViewGroup. They add dividers of a
 * given colour and pixel height, and rows inflated from base_info_item with a title, a content
 * area and an arrow. Each row is returned wrapped in a JavaBeanAdapter.ViewHolder for later
 * lookup.
 */
package engine.android.framework.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.framework.R;
import engine.android.framework.ui.BaseFragment;

/**
 * 信息页基类：逐行添加条目、分隔线和分组间隔
 */
public class BaseInfoFragment extends BaseFragment {

    /**
     * 添加分组间隔
     */
    protected void addCategory(ViewGroup root) {
        // A category gap is just a thicker divider in its own colour and height.
        addDivider(root, getResources().getColor(R.color.divider_category),
                getResources().getDimensionPixelSize(R.dimen.divider_category_height));
    }

    /**
     * 添加一像素的分隔线
     */
    protected void addDivider(ViewGroup root) {
        addDivider(root, getResources().getColor(R.color.divider_horizontal), 1);
    }

    /**
     * 添加一条整行的分隔块
     *
     * @param height 像素高度
     */
    protected void addDivider(ViewGroup root, int color, int height) {
        View divider = new View(getContext());
        divider.setBackgroundColor(color);
        root.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * 添加一行：标题、文字内容（id为text）和箭头
     */
    protected JavaBeanAdapter.ViewHolder addComponent(ViewGroup root, LayoutInflater inflater,
            int titleId, CharSequence text, boolean arrowVisible) {
        // The cast selects the View overload with no replacement content, so the layout's own text
        // view stays and is filled here.
        JavaBeanAdapter.ViewHolder holder = addComponent(root, inflater, titleId, (View) null, arrowVisible);
        ((TextView) holder.getView(R.id.text)).setText(text);
        return holder;
    }

    /**
     * 添加一行：标题、内容视图（为null时保留默认的文字）和箭头
     */
    protected JavaBeanAdapter.ViewHolder addComponent(ViewGroup root, LayoutInflater inflater,
            int titleId, View content, Boolean arrowVisible) {
        // Inflated against root only for its layout params, then added explicitly at the end of
        // root.
        View view = inflater.inflate(R.layout.base_info_item, root, false);
        root.addView(view);

        // A title id of 0 keeps the layout's default title.
        if (titleId != 0) ((TextView) view.findViewById(R.id.title)).setText(titleId);
        // Swaps the text view for the given content at the same position with the same layout
        // params; afterwards the row has no R.id.text unless the content carries that id.
        if (content != null) {
            View text = view.findViewById(R.id.text);
            ViewGroup parent = (ViewGroup) text.getParent();
            int index = parent.indexOfChild(text);
            parent.removeViewAt(index);
            parent.addView(content, index, text.getLayoutParams());
        }

        view.findViewById(R.id.arrow).setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
        return new JavaBeanAdapter.ViewHolder(view);
    }
}
