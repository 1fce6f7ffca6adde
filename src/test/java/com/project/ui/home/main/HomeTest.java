/*
 * Checks the home screen shown after the saved login replays: the profile fields, the badges and
 * the wake lock. It then taps every entry and reads the screen each one opens. Finally it presses
 * back twice and ends the app, after which the wake lock must be released.
 */
package com.project.ui.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.ui.conversation.ConversationActivity;
import com.project.ui.home.mall.MallFragment;
import com.project.ui.home.prepare.PrepareFragment;
import com.project.ui.home.rank.RankFragment;
import com.project.ui.home.role.RoleFragment;
import com.project.ui.job.JobActivity;
import com.project.ui.me.GoldDetailFragment;
import com.project.ui.me.MeFragment;
import com.project.ui.task.TaskActivity;
import com.project.ui.world.WorldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The home screen after the saved login, its taps, and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppFixture {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsProfileAndEveryTapReachesItsScreen() {
        s.savedLogin("13900000001", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        assertTrue(StandIns.fragment(home) instanceof MainFragment);
        // savedLogin names the user 同学 plus the mobile from index 7, so "13900000001" gives
        // 同学0001.
        assertEquals("同学0001", text(home, R.id.name));
        assertEquals("北京市第二中学", text(home, R.id.school));
        assertEquals("初一", text(home, R.id.grade));
        assertEquals("500", text(home, R.id.gold));
        assertEquals("小火龙", text(home, R.id.role_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.task).getVisibility());
        // badges: the job one always, messages only when some are unread
        assertEquals(View.VISIBLE, ((ViewGroup) home.findViewById(R.id.job).getParent()).getChildAt(1).getVisibility());
        // The conversation button's tag holds its unread badge.
        assertEquals(View.GONE, ((View) home.findViewById(R.id.conversation).getTag()).getVisibility());
        // The wake lock most recently created while home shows must be held.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // Each pair is a clickable view id and the class opened() should name: the fragment for
        // single-pane screens, else the Activity.
        Object[][] taps = {
                {R.id.user_info, MeFragment.class}, {R.id.gold_container, GoldDetailFragment.class},
                {R.id.mall, MallFragment.class}, {R.id.ranking, RankFragment.class},
                {R.id.task, TaskActivity.class}, {R.id.job, JobActivity.class},
                {R.id.role_icon, RoleFragment.class}, {R.id.conversation, ConversationActivity.class},
                {R.id.start, PrepareFragment.class}, {R.id.world, WorldFragment.class}};
        for (Object[] tap : taps) {
            home.findViewById((Integer) tap[0]).performClick();
            // opened takes the next started intent from home, so each tap is matched against its
            // own intent while home stays current.
            assertEquals(((Class<?>) tap[1]).getName(), StandIns.opened(home));
        }

        // The first back only shows a toast; the second finishes home.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // the wake lock that home took is let go when the screen is destroyed
        StandIns.endApp();
        assertFalse(lock.isHeld());
    }
}
