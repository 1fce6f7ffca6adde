/*
 * Counts onLoad calls from RefreshListView while a three-row list is laid out in a 480 by 800
 * frame with its last row on screen, switching setLoadable between layouts. A load fires only
 * while loadable and not already loading.
 */
package engine.android.widget.common.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    @Test
    public void reachingTheLastRowLoadsOnceWhileLoadable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        // A one-element array holds the count because the anonymous listener can only capture
        // effectively final locals.
        final int[] loads = new int[1];
        list.setOnLoadListener(new RefreshListView.OnLoadListener() {

            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        activity.setContentView(list);

        layout(list);
        // The list starts not loadable, so a visible last row alone does not call onLoad.
        assertEquals("not loadable yet", 0, loads[0]);

        // A full page arrived: the last row is on screen, so the next page is asked for
        list.setLoadable(true);
        layout(list);
        assertEquals(1, loads[0]);
        assertTrue(list.isLoading());

        // No second call while the first load is out
        layout(list);
        assertEquals(1, loads[0]);

        // The short last page ends loading for good
        list.setLoadable(false);
        // Turning loadable off also clears the loading state.
        assertFalse(list.isLoading());
        layout(list);
        assertEquals(1, loads[0]);
    }

    /**
     * Measures and lays out at exactly 480 by 800, then runs the main looper so work the list
     * posts during layout happens before counts are read.
     */
    private static void layout(RefreshListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
