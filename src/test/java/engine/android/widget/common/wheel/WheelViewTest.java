/*
 * Checks under Robolectric that a WheelView backed by a five-item adapter moves to a chosen item
 * and reports the move once to its changing listener. Asking again for the same index, or for an
 * index past the end, leaves both untouched.
 */
package engine.android.widget.common.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void changingTheCurrentItemTellsTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, null);
        wheel.setAdapter(new WheelAdapter() {

            @Override
            public int getCount() {
                // Valid indices run from 0 to 4, so index 5 below is one past the end.
                return 5;
            }

            @Override
            public String getItem(int index) {
                return "item" + index;
            }

            @Override
            public int getMaximumLength() {
                return -1;
            }
        });

        // Each entry holds the old and new index of one reported change; the anonymous listener
        // can add to it because the list is final.
        final List<int[]> changes = new ArrayList<int[]>();
        wheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(new int[] { oldValue, newValue });
            }
        });

        wheel.setCurrentItem(3);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(1, changes.size());
        // The wheel starts at item 0, so the move to 3 is reported as 0 then 3.
        assertArrayEquals(new int[] { 0, 3 }, changes.get(0));

        // The same item, or one out of range, changes nothing
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(5);
        assertEquals(1, changes.size());
        assertEquals(3, wheel.getCurrentItem());
    }
}
