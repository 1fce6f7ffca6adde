/*
 * Opens the jobs screen from the home page after an invitation and a second role were recorded on
 * the server. It then presses each daily job and achievement button and checks where it leads: a
 * sign-in dialog, a share screen of a given type, the room screen, the roles screen, or a reward
 * paid into the session gold. The small helpers build a row through the list's adapter, click it
 * and read the next started intent.
 */
package com.project.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;
import com.project.ui.home.prepare.PrepareFragment;
import com.project.ui.home.role.RoleFragment;
import com.project.ui.home.share.ShareActivity;
import com.project.ui.home.sign.SignDialog;

import engine.android.framework.ui.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D1: daily jobs and achievements from the home page: each button reaches its target, rewards are taken. */
@RunWith(RobolectricTestRunner.class)
public class JobTest extends AppFixture {

    /** Clicks the button of row i and returns the Activity that it started (null if none). */
    private static Intent click(Activity job, ListView list, int i) {
        // getView with a null convertView builds a new row bound to item i, so the click goes
        // through the adapter's handler even when the row is not on screen.
        View row = list.getAdapter().getView(i, null, list);
        row.findViewById(R.id.btn).performClick();
        StandIns.idleUntil(() -> true, 0);
        return shadowOf(job).getNextStartedActivity();
    }

    private static int shareType(Intent intent) {
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // Fails unless the intent targets ShareActivity, then reads type back from the packed
        // extras.
        return BaseFragment.ParamsBuilder.parse(intent.getExtras(), ShareActivity.ShareParams.class).type;
    }

    private static void assertOpens(Class<?> fragment, Intent intent) {
        // The started activity names its fragment by class name under this extra key.
        assertEquals(fragment.getName(), intent.getStringExtra("engine.android.framework.ui.fragment"));
    }

    @Test
    public void jobButtonsReachTheirTargetsAndRewardsArrive() throws Exception {
        int userId = s.savedLogin("13900000051", "secret1");
        // done today on another device: an invitation (activity 40) and a second role
        StandIns.callApi("/share/shareApp", "userId=" + userId);
        StandIns.callApi("/pay/buyPet", "userId=" + userId + "&petId=2");
        Activity home = StandIns.next(StandIns.launch());
        home.findViewById(R.id.job).performClick();
        JobActivity job = StandIns.next(home);
        DailyFragment daily = job.dailyFragment;
        StandIns.idleUntil(() -> daily.isAdded() && daily.adapter.getCount() == 6, 5000);
        // The bar reads 40, the value counted for the invitation made beforehand.
        assertEquals(40, daily.barProgress.getProgress());
        ListView list = daily.getListView();
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("1/1", ((TextView) row.findViewById(R.id.progress_text)).getText().toString());
        // Row 3 is already complete at 1/1, so its button is disabled.
        assertFalse(row.findViewById(R.id.btn).isEnabled());

        // 签到 asks the home page for the sign-in row; 分享, 炫耀, 胜利 lead to sharing and battle
        assertEquals(null, click(job, list, 0));
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog, 5000);
        assertEquals(1, shareType(click(job, list, 1)));
        assertEquals(3, shareType(click(job, list, 2)));
        list.getAdapter().getView(4, null, list).findViewById(R.id.btn).performClick();
        // This row's activity is started later than the others, so the test waits before taking
        // it.
        StandIns.idleUntil(() -> shadowOf(job).peekNextStartedActivity() != null, 5000);
        assertOpens(PrepareFragment.class, shadowOf(job).getNextStartedActivity());

        // the first chest (30) is reached: it opens, its gold flies to the home page
        View chest = daily.box.getChildAt(0);
        assertEquals(View.VISIBLE, chest.findViewById(R.id.light).getVisibility());
        // The second chest is not lit, so its threshold lies above the current 40.
        assertEquals(View.GONE, daily.box.getChildAt(1).findViewById(R.id.light).getVisibility());
        chest.findViewById(R.id.icon).performClick();
        // The chest's gold brings the session to 20, after which the chest icon can no longer be
        // clicked.
        StandIns.idleUntil(() -> "20".equals(MySession.getGameData().gold), 5000);
        assertFalse(daily.box.getChildAt(0).findViewById(R.id.icon).isClickable());

        // achievements: two roles owned, its reward is taken; the others lead to the roles and to battle
        assertTrue(job.data.achievement.achieve);
        job.tab_achieve.performClick();
        AchieveFragment achieve = job.achieveFragment;
        StandIns.idleUntil(() -> achieve.isAdded() && achieve.getListView() != null, 5000);
        ListView achievements = achieve.getListView();
        assertEquals(3, achievements.getAdapter().getCount());
        assertEquals(null, click(job, achievements, 0));
        // 120 less the chest's 20 leaves 100 for the two-roles achievement, after which the
        // achieve flag drops.
        StandIns.idleUntil(() -> "120".equals(MySession.getGameData().gold), 5000);
        StandIns.idleUntil(() -> !job.data.achievement.achieve, 5000);
        assertFalse(achievements.getAdapter().getView(0, null, achievements).findViewById(R.id.btn).isEnabled());
        assertOpens(RoleFragment.class, click(job, achievements, 1));
        achievements.getAdapter().getView(2, null, achievements).findViewById(R.id.btn).performClick();
        StandIns.idleUntil(() -> shadowOf(job).peekNextStartedActivity() != null, 5000);
        assertOpens(PrepareFragment.class, shadowOf(job).getNextStartedActivity());
    }
}
