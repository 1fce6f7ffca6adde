/*
 * Keeps a full copy of every item in a private list and hands the superclass only the subset whose
 * key from filter(T) equals the current filter. update replaces the full list, addAll appends to
 * it, and setFilter selects again from the full list, so changing the filter never loses items
 * that were hidden.
 */
package engine.android.framework.util;

import android.content.Context;

import engine.android.core.extra.JavaBeanAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 按分类键过滤显示的适配器：只显示{@link #filter(Object)}等于当前键的数据，键为null时全部显示
 */
public abstract class FilterAdapter<T> extends JavaBeanAdapter<T> {

    /**
     * Master list of every item given through update or addAll, whatever is shown; the superclass
     * only ever receives filtered copies.
     */
    private final List<T> all = new ArrayList<T>();

    /** 当前过滤键 */
    protected String filter;

    public FilterAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * @return 数据的分类键
     */
    protected abstract String filter(T item);

    public void setFilter(String filter) {
        this.filter = filter;
        super.update(select(all));
    }

    @Override
    public void update(Collection<? extends T> collection) {
        all.clear();
        if (collection != null) all.addAll(collection);
        super.update(select(all));
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        // A null collection adds nothing here, while update treats null as empty and clears
        // everything.
        if (collection == null) return;
        all.addAll(collection);
        // Only the new items are filtered and appended, so the shown list keeps the master list's
        // order while the filter stays the same.
        super.addAll(select(collection));
    }

    private List<T> select(Collection<? extends T> collection) {
        List<T> list = new ArrayList<T>();
        for (T item : collection) {
            // Calling equals on the filter rather than on the item's key tolerates a null key;
            // such items show only when filter is null. Example: filter "A" over keys "A", "B",
            // null keeps just the first.
            if (filter == null || filter.equals(filter(item))) list.add(item);
        }

        return list;
    }
}
