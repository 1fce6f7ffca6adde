/*
 * Checks under Robolectric that TitleBar's chained setters reach its child views: the title text,
 * the up button's visibility and click listener, and the actions container. That container holds
 * an added view followed by an icon action built from a drawable and a listener. A second test
 * shows that the up button is hidden by default and, once enabled with no listener set, finishes
 * the activity when clicked.
 */
package engine.android.widget.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import engine.android.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void titleUpListenerAndActionsReachTheViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        // Index 0 counts up-button clicks and index 1 counts icon-action clicks; an array lets the
        // anonymous listeners change the counts.
        final int[] clicks = new int[2];
        TextView text = new TextView(activity);

        bar.setDisplayUpEnabled(true)
                .setUpListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                })
                .setTitle("排行榜")
                .addAction(text)
                .addAction(R.drawable.search_icon, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clicks[1]++;
                    }
                })
                .show();

        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("排行榜", bar.getTitle().getText().toString());

        View up = bar.findViewById(R.id.navigation_up);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        assertEquals(1, clicks[0]);

        ViewGroup actions = (ViewGroup) bar.findViewById(R.id.actions);
        // One child is the TextView and the other is the drawable action.
        assertEquals(2, actions.getChildCount());
        assertSame(text, actions.getChildAt(0));
        actions.getChildAt(1).performClick();
        assertEquals(1, clicks[1]);
    }

    @Test
    public void upGoesBackWithoutAListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        View up = bar.findViewById(R.id.navigation_up);
        assertEquals(View.GONE, up.getVisibility());

        bar.setDisplayUpEnabled(true);
        // This is checked first so that a true result below can only come from the click.
        assertFalse(activity.isFinishing());
        up.performClick();
        assertTrue(activity.isFinishing());
    }
}
