package com.project.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.ui.home.share.ShareActivity;
import com.project.ui.task.info.MemberListFragment;
import com.project.ui.task.info.TaskDetailFragment;
import com.project.ui.task.info.TaskRecordFragment;
import com.project.ui.task.main.TaskBonusDialog;
import com.project.ui.task.main.TaskFragment;
import com.project.ui.task.main.TaskFragment10;

import engine.android.framework.ui.BaseFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The scholarship contest hub from the home page, through the days of a contest. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest extends AppFixture {

    /**
     * Clicks home's task button and waits up to 5000 for the hub's loading view to be GONE, so no
     * phase reads the tab before its data arrived.
     */
    private static TaskActivity openHub(Activity home) {
        home.findViewById(R.id.task).performClick();
        TaskActivity task = StandIns.next(home);
        StandIns.idleUntil(() -> task.loading.getVisibility() == View.GONE, 5000);
        return task;
    }

    private static View tab10(TaskActivity task) {
        // Searches the attached fragments and fails with a named AssertionError when no
        // TaskFragment10 is present, rather than a NullPointerException later.
        for (Fragment f : task.getFragmentManager().getFragments()) {
            if (f instanceof TaskFragment10) return f.getView();
        }
        throw new AssertionError("no 10 game tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the title bar's "更多" and clicks one of its items. */
    private static void more(TaskActivity task, int item) {
        ArrayList<View> found = new ArrayList<>();
        // The click on the first view containing 更多 must open the popup before
        // getLatestPopupWindow reads the item from it.
        task.title_bar.findViewsWithText(found, "更多", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void hubShowsTheContestFromEnrolmentToItsEnd() throws Exception {
        int userId = s.savedLogin("13900000061", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        TaskActivity task = openHub(home);
        View tab = tab10(task);
        // Runs 300 ms of main-looper work so texts posted by the tab are set before being read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The issue number is eight digits followed by 期.
        assertTrue(text(tab, R.id.number).matches("\\d{8}期"));
        assertEquals("10局学霸赛奖学金总额(元)", text(tab, R.id.enroll_text));
        assertEquals("已有0人报名参赛", text(tab, R.id.enroll_count));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.start).getVisibility());
        // ends in under two days: "1天hh:mm:ss.t"
        assertTrue(text(tab, R.id.time), text(tab, R.id.time).matches("1天\\d\\d:\\d\\d:\\d\\d\\.\\d"));
        ((View) task.button.findViewWithTag(2)).performClick();
        // Tag 2 switches the pager to item 2; the next click returns to tag 0 so the 10-game tab
        // is current again before its bottom link is used.
        assertEquals(2, task.pager.getCurrentItem());
        ((View) task.button.findViewWithTag(0)).performClick();

        tab.findViewById(R.id.bottom).performClick();
        TaskDetailFragment rules = StandIns.fragment(StandIns.next(task));
        assertEquals("10局学霸赛", text(rules.getView(), R.id.title));
        assertFalse(text(rules.getView(), R.id.introduction).isEmpty());

        // joined (today, for tomorrow's games)
        Contest.enrol(s.api, 1);
        // Reopening makes the hub fetch the enrolled state; task is reassigned so later phases act
        // on the new screen.
        task.finish();
        tab = tab10(task = openHub(home));
        assertEquals("明天开赛已报名", text(tab, R.id.enrolled_title) + text(tab, R.id.enrolled_desc));
        // One enrolment shows a pool of 1.00 and a count of 1, and start stays hidden while
        // enrolled.
        assertEquals("1.00", text(tab, R.id.money));
        assertEquals("1", text(tab, R.id.count));
        assertEquals(View.GONE, tab.findViewById(R.id.start).getVisibility());

        // the next day it runs: wins so far, and the players
        s.api.passCompetitionDays(1);
        task.finish();
        tab = tab10(task = openHub(home));
        assertEquals("已赢0局须同时连胜2局", text(tab, R.id.enrolled_title) + text(tab, R.id.enrolled_desc));
        assertEquals("10", text(tab, R.id.progress_end));
        tab.findViewById(R.id.member_info).performClick();
        MemberListFragment members = StandIns.fragment(StandIns.next(task));
        // The member list fills after opening, so its count is polled until it shows the single
        // player.
        StandIns.idleUntil(() -> "1".equals(text(members.getView(), R.id.count)), 5000);
        assertEquals("同学0061", text(members.getListAdapter().getView(0, null, members.getListView()), R.id.name));

        // once it has ended, its result is shown once (the server learns it was shown)
        s.api.passCompetitionDays(1);
        task.finish();
        tab = tab10(task = openHub(home));
        // The ended contest's result comes up as a TaskBonusDialog and enrolment opens again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskBonusDialog);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.start).getVisibility());
        // Polls the server until showBonus for the previous contest reads true.
        StandIns.idleUntil(() -> previousShown(userId), 5000);

        // more: the record of past contests, and sharing the app
        more(task, R.id.record);
        TaskRecordFragment record = StandIns.fragment(StandIns.next(task));
        // The adapter is set only once the record data arrives; row 0 is then built straight from
        // it.
        StandIns.idleUntil(() -> record.getListAdapter() != null, 5000);
        View row = record.getListAdapter().getView(0, null, record.getListView());
        assertTrue(text(row, R.id.title).startsWith("10局学霸赛－"));
        assertEquals("1", text(record.getView(), R.id.total_count));
        // One contest entered with no wins gives a total of 1 and a finish rate of 0%.
        assertEquals("0%", text(record.getView(), R.id.finish_percent));
        more(task, R.id.share);
        Intent share = shadowOf(task).getNextStartedActivity();
        assertEquals(4, BaseFragment.ParamsBuilder.parse(share.getExtras(), ShareActivity.ShareParams.class).type);
    }

    private static boolean previousShown(int userId) {
        // Asks for competition type 1 and walks result.userInfo.previousCompetition.showBonus; any
        // failure, such as a missing field, is rethrown as AssertionError so it fails the test
        // instead of reading as false.
        try {
            return new JSONObject(StandIns.callApi("/competition/getCompetitionInfo", "userId=" + userId + "&competitionType=1"))
                    .getJSONObject("result").getJSONObject("userInfo").getJSONObject("previousCompetition").getBoolean("showBonus");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
