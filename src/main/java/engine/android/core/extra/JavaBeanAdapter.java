/*
 * Keeps a full list of items plus an optional filtered list, and getCount, getItem and getView
 * read the filtered list when one exists. Every change to the data takes the lock and then calls
 * notifyDataSetChanged, which matches the current constraint against all items before telling
 * observers. getFilter's filter matches a snapshot of the items on Android's filter worker thread
 * and tags the result with a version number. The result is published only if the data has not
 * changed since the snapshot; otherwise the current data is matched again. Rows are reused through
 * a ViewHolder kept in each row's tag, and subclasses fill rows in bindView.
 */
package engine.android.core.extra;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 数据列表适配器
 * <p>
 * 持有一组数据（getItems），设置了过滤条件时只显示匹配的数据。
 */
public abstract class JavaBeanAdapter<T> extends BaseAdapter implements Filterable {

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Layout that newView inflates for each new row.
     */
    private final int resource;

    /**
     * Guards items, shown, version and constraint, which both the UI thread and the filter's
     * worker thread touch.
     */
    private final Object lock = new Object();

    /** All data, filtered or not. */
    private final ArrayList<T> items = new ArrayList<T>();

    /** Data shown under the current filter; null when nothing is filtered out. */
    private List<T> shown;

    /**
     * Written only when a filter result is published; applyFilter reapplies it on every later data
     * change.
     */
    private CharSequence constraint;

    /** Counts data changes, so a filter result computed on old data is not published. */
    private int version;

    /**
     * While null, match returns null, so nothing is ever filtered out.
     */
    private FilterMatcher<T> matcher;

    /**
     * Created on first request; the same instance is reused afterwards.
     */
    private Filter filter;

    /**
     * @param resource 列表项布局（为0时子类须重写{@link #newView}）
     */
    public JavaBeanAdapter(Context context, int resource) {
        this.context = context;
        // Built once and passed to every newView call.
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 全部数据（不受过滤影响，修改后需调用notifyDataSetChanged）
     */
    public List<T> getItems() {
        // The live list, not a copy; changes made through it bypass the lock and reach shown only
        // on the next notifyDataSetChanged.
        return items;
    }

    /**
     * 替换全部数据（null即清空）
     */
    public void update(Collection<? extends T> collection) {
        // The lock is released before notifyDataSetChanged, which takes it again itself to rebuild
        // shown.
        synchronized (lock) {
            items.clear();
            if (collection != null) items.addAll(collection);
        }

        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        // A null collection is ignored here, whereas update treats null as clearing all items.
        if (collection == null) return;
        synchronized (lock) {
            items.addAll(collection);
        }

        notifyDataSetChanged();
    }

    public void addAll(T[] array) {
        if (array == null) return;
        addAll(Arrays.asList(array));
    }

    public void add(T item) {
        synchronized (lock) {
            items.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * 删除显示在该位置的数据
     */
    public void remove(int position) {
        synchronized (lock) {
            // The position counts displayed rows, so with a filter active the item is read from
            // shown and then removed from items as the first element equal to it.
            if (shown == null) {
                items.remove(position);
            } else {
                items.remove(shown.get(position));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 按当前过滤条件重新筛选全部数据后刷新（getItems修改后同样适用）
     */
    @Override
    public void notifyDataSetChanged() {
        synchronized (lock) {
            // Runs under the lock so that a filter result being published cannot interleave with
            // rebuilding shown.
            applyFilter();
        }

        // Observers are told only after shown matches the new data, so they never read a stale
        // count.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        synchronized (lock) {
            // With five items of which two match the constraint, shown holds two, so this returns
            // 2; without a filter it returns 5.
            return shown != null ? shown.size() : items.size();
        }
    }

    @Override
    public T getItem(int position) {
        synchronized (lock) {
            return shown != null ? shown.get(position) : items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only rows made here carry a ViewHolder tag, and a recycled row's tag is cast to it.
        if (convertView == null) {
            convertView = newView(position, inflater, parent);
            convertView.setTag(holder = new ViewHolder(convertView));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem takes the lock and reads the filtered list when there is one.
        bindView(position, holder, getItem(position));
        return convertView;
    }

    /**
     * 创建列表项视图（默认加载构造时指定的布局）
     */
    protected View newView(int position, LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout parameters; the list adds the
        // row itself.
        return inflater.inflate(resource, parent, false);
    }

    /**
     * 绑定数据到列表项
     */
    protected abstract void bindView(int position, ViewHolder holder, T item);

    public void setFilterMatcher(FilterMatcher<T> matcher) {
        this.matcher = matcher;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new MatcherFilter();
        }

        return filter;
    }

    /** Must hold the lock: called by notifyDataSetChanged to rebuild the shown list. */
    private void applyFilter() {
        // Bumping the version makes any filter result computed on the old data get discarded in
        // publishResults.
        version++;
        shown = match(items, constraint);
    }

    /** Null means everything matches. */
    private List<T> match(List<T> list, CharSequence constraint) {
        // A null or empty constraint, or no matcher, yields null (show everything) rather than an
        // empty list.
        if (constraint == null || constraint.length() == 0 || matcher == null) {
            return null;
        }

        ArrayList<T> result = new ArrayList<T>();
        for (T item : list) {
            if (matcher.match(item, constraint)) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Android's Filter calls performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    private class MatcherFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<T> copy;
            int version;
            // Items and version are copied together under the lock, so matching runs unlocked
            // while add or remove may continue.
            synchronized (lock) {
                copy = new ArrayList<T>(items);
                version = JavaBeanAdapter.this.version;
            }

            List<T> list = match(copy, constraint);
            FilterResults results = new FilterResults();
            // The version travels with the list so publishResults can tell whether the data moved
            // on meanwhile.
            results.values = new Object[] { version, list };
            results.count = list != null ? list.size() : copy.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Object[] values = (Object[]) results.values;
            synchronized (lock) {
                // Stored even when the result is dropped, so the rematch uses the new constraint:
                // filtering "a" starts at version 3, add() raises it to 4, and then 3 ≠ 4 sends
                // "a" through applyFilter on the current items.
                JavaBeanAdapter.this.constraint = constraint;
                if ((Integer) values[0] == version) {
                    shown = (List<T>) values[1];
                } else {
                    // The data changed while filtering ran, so match the current data.
                    applyFilter();
                }
            }

            // Calls BaseAdapter's method directly, bypassing the override, which would match
            // everything a second time.
            JavaBeanAdapter.super.notifyDataSetChanged();
        }
    }

    /**
     * 数据匹配（过滤条件）
     */
    public interface FilterMatcher<T> {

        /**
         * Called on the filter's worker thread and, under the lock, on whichever thread calls
         * notifyDataSetChanged.
         */
        boolean match(T item, CharSequence constraint);
    }

    /**
     * 视图缓存
     */
    public static class ViewHolder {

        private final View convertView;

        /**
         * Caches findViewById results by view id for this row.
         */
        private final SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getConvertView() {
            return convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                // A missing view is not cached, so it is searched for again on every call.
                if (view != null) views.put(viewId, view);
            }

            // The cast is unchecked; the caller's assignment fails if the view is of another type.
            return (V) view;
        }

        /**
         * 移除缓存的视图（视图被替换后，下次重新查找）
         */
        public void removeView(int viewId) {
            views.remove(viewId);
        }

        public void setTextView(int viewId, CharSequence text) {
            TextView view = getView(viewId);
            view.setText(text);
        }

        public void setTextView(int viewId, int resId) {
            TextView view = getView(viewId);
            view.setText(resId);
        }

        public void setImageView(int viewId, int resId) {
            ImageView view = getView(viewId);
            view.setImageResource(resId);
        }

        /**
         * @param visible 不可见时为GONE
         */
        public void setVisible(int viewId, boolean visible) {
            setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
        }

        public void setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }
    }
}
