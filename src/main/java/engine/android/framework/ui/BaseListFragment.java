/*
 * List page base that finds the ListView and optional empty view in the created view and forwards
 * item clicks to onListItemClick. The adapter is kept in a field, so it survives view destruction
 * and is put back on the next ListView. The empty view stays hidden until an adapter is set,
 * because only setListAdapter links it to the list. setDataSource feeds a JavaBeanLoader's results
 * into an adapter through the LoaderManager.
 */
package engine.android.framework.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import engine.android.core.extra.JavaBeanAdapter;
import engine.android.core.extra.JavaBeanLoader;
import engine.android.framework.R;

import java.util.Collection;

/**
 * 列表页面基类：布局中需有android:id/list，可选android:id/empty（空数据提示）
 */
public class BaseListFragment extends BaseFragment {

    private ListView listView;

    private View emptyView;

    private ListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_content, container, false);
    }

    /**
     * 用指定布局替换根视图中的列表容器（没有列表容器时替换列表本身），新布局需包含android:id/list
     */
    protected void injectListContainer(View root, int layoutResId) {
        // Falls back to the list itself when the layout has no listContainer, so one of the two
        // ids must be present. Call this before onViewCreated, which searches the finished tree
        // for android:id/list.
        View target = root.findViewById(R.id.listContainer);
        if (target == null) target = root.findViewById(android.R.id.list);

        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        parent.removeViewAt(index);
        // The layout is inflated against the parent only for its layout params. It is then
        // inserted at the old index with the replaced view's params, so position and size carry
        // over.
        View content = LayoutInflater.from(root.getContext()).inflate(layoutResId, parent, false);
        parent.addView(content, index, target.getLayoutParams());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        // Hidden here and shown by the ListView only after setListAdapter installs it as the empty
        // view, so no empty hint appears before an adapter exists.
        if (emptyView != null) emptyView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onListItemClick((ListView) parent, v, position, id);
            }
        });

        setupListView(listView);
        // Restores an adapter kept from an earlier view; the getAdapter check keeps an adapter
        // already set in setupListView from being replaced.
        if (adapter != null && listView.getAdapter() == null) setListAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        // The views are dropped but the adapter stays, so setListAdapter while no view exists only
        // records the adapter for the next view.
        listView = null;
        emptyView = null;
        super.onDestroyView();
    }

    /**
     * 定制列表，视图注入之后调用
     */
    protected void setupListView(ListView listView) {}

    /**
     * 设置适配器后才显示空数据提示
     */
    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (adapter != null && emptyView != null) listView.setEmptyView(emptyView);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public void onListItemClick(ListView listView, View view, int position, long id) {}

    public void setEmptyText(CharSequence text) {
        if (emptyView == null) return;
        View textView = emptyView.findViewById(R.id.empty_text);
        if (textView == null) textView = emptyView;
        if (textView instanceof TextView) ((TextView) textView).setText(text);
    }

    /**
     * 列表数据由Loader加载，结果交给适配器（首次加载完成时设为列表的适配器）
     */
    public <T> void setDataSource(final JavaBeanAdapter<T> adapter, final JavaBeanLoader<T> loader) {
        // Loader id 0 is fixed, so a repeated call reuses the loader already registered under that
        // id instead of the one passed in.
        getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Collection<T>>() {

            @Override
            public Loader<Collection<T>> onCreateLoader(int id, Bundle args) {
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<Collection<T>> l, Collection<T> data) {
                // The identity check installs the adapter on the first result only; later results
                // just update it.
                if (getListAdapter() != adapter) setListAdapter(adapter);
                adapter.update(data);
                notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader<Collection<T>> l) {
                // On reset the adapter is given null in place of the loader's data.
                adapter.update(null);
            }
        });
    }

    /**
     * Loader数据更新到适配器之后调用
     */
    protected void notifyDataSetChanged() {}
}
