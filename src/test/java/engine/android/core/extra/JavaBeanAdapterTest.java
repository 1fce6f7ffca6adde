/*
 * Checks that JavaBeanAdapter keeps applying its prefix filter when the items are edited through
 * getItems and then notifyDataSetChanged is called.
 */
package engine.android.core.extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JavaBeanAdapterTest {

    @Test
    public void editingTheItemsKeepsTheFilter() throws Exception {
        // Layout 0 and an empty bindView suffice, since no views are ever built; only counts and
        // items are read.
        JavaBeanAdapter<String> adapter = new JavaBeanAdapter<String>(RuntimeEnvironment.getApplication(), 0) {
            @Override
            protected void bindView(int position, ViewHolder holder, String item) {}
        };
        // The matcher keeps items that start with the constraint, so "北京" keeps two of the three
        // schools.
        adapter.setFilterMatcher((item, constraint) -> item.startsWith(constraint.toString()));
        adapter.update(Arrays.asList("北京一中", "上海中学", "北京二中"));
        adapter.getFilter().filter("北京");
        // the filter runs on its own thread and publishes on the main one
        for (int i = 0; i < 500 && adapter.getCount() != 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, adapter.getCount());

        // edited through getItems, then notifyDataSetChanged: the shown list follows under the filter
        adapter.getItems().remove("北京一中");
        adapter.getItems().add("北京四中");
        adapter.getItems().add("天津中学");
        adapter.notifyDataSetChanged();
        assertEquals(Arrays.asList("北京二中", "北京四中"), Arrays.asList(adapter.getItem(0), adapter.getItem(1)));
        assertEquals(2, adapter.getCount());
    }
}
