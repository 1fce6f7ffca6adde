/*
 * Opens the leaderboard from the home page with the logged-in user and two added users. It checks
 * the school tab's own standing and rows, then opens one row's detail and waits until it hides
 * itself. Finally it switches to the country tab and reads the rank share parameters packed into
 * the ShareActivity intent.
 */
package com.project.ui.home.rank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.ui.home.share.ShareActivity;
import com.project.util.AppUtil;

import engine.android.framework.ui.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** K1: the leaderboards from the home page: tabs, a row's details, sharing the own rank. */
@RunWith(RobolectricTestRunner.class)
public class RankTest extends AppFixture {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardsShowRowsDetailsAndShare() {
        s.savedLogin("13900000021", "secret1");
        // Two more users, who also end up with 0.0 points, give the board three rows.
        s.api.addUser("13900000022", AppUtil.encryptPassword("x"), "小明");
        s.api.addUser("13900000023", AppUtil.encryptPassword("x"), "小红");
        Activity home = StandIns.next(StandIns.launch());
        home.findViewById(R.id.ranking).performClick();
        Activity activity = StandIns.next(home);
        RankFragment rank = StandIns.fragment(activity);
        StandIns.idleUntil(() -> rank.content.getChildCount() == 3, 5000);
        assertEquals(R.id.tab_school, rank.tabs.getCheckedRadioButtonId());
        // own standing in the school
        assertEquals("同学0021", rank.name.getText().toString());
        assertEquals("北京市", rank.city.getText().toString());
        assertEquals("北京市第二中学", rank.school.getText().toString());
        assertEquals("初一", rank.grade.getText().toString());
        assertEquals("1", rank.rank.getText().toString());
        assertEquals("0.0分", rank.score.getText().toString());
        // the rows: the player first (ties go by age), then the others with their medals
        assertEquals("1", text(rank.content.getChildAt(0), R.id.rank));
        View second = rank.content.getChildAt(1);
        assertEquals("小明", text(second, R.id.name));
        // Rank 2 shows as the label 第2名 in rank_top_text, unlike row 0, whose plain rank field
        // shows 1.
        assertEquals("第2名", text(second, R.id.rank_top_text));

        second.performClick();
        StandIns.idleUntil(() -> rank.frame.getChildCount() == 2, 5000);
        View detail = rank.frame.getChildAt(1);
        // The detail is added to frame as its second child, and its five fields are joined into
        // one string so that a single assert checks them all.
        assertEquals("小明第2名0.0分北京市北京市第二中学", text(detail, R.id.name) + text(detail, R.id.rank)
                + text(detail, R.id.score) + text(detail, R.id.city) + text(detail, R.id.school));
        // After three seconds on the main looper the detail is expected to be gone on its own,
        // without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, detail.getVisibility());

        rank.tab_country.performClick();
        assertEquals("全国", rank.city.getText().toString());
        assertEquals(View.GONE, rank.school.getVisibility());
        // The country tab replaces the city with 全国, hides the school and keeps the same three
        // rows.
        assertEquals(3, rank.content.getChildCount());

        rank.shareAction.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The extras are parsed back into ShareRank; type 3 with rank 1 and city 全国 shows that the
        // share uses the tab selected at the time.
        ShareActivity.ShareRank params = BaseFragment.ParamsBuilder.parse(share.getExtras(), ShareActivity.ShareRank.class);
        assertEquals(3, params.type);
        assertEquals(1, params.rank);
        assertEquals("全国", params.city);
        assertEquals("同学0021", params.userName);
    }
}
