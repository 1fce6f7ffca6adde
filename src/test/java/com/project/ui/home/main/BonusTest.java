package com.project.ui.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.app.MySession;
import com.project.ui.home.share.ShareActivity;

import engine.android.core.extra.EventBus;
import engine.android.framework.ui.activity.SinglePaneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Join the QQ group for tools; the share-reward box: share rows, claims, a claim refused. */
@RunWith(RobolectricTestRunner.class)
public class BonusTest extends AppFixture {

    /** The home after the saved login, with its lifecycle in the test's hands. */
    static ActivityController<SinglePaneActivity> home(String mobile) {
        s.savedLogin(mobile, "secret");
        Activity splash = StandIns.launch();
        // Waits until the splash has started home, then builds that intent itself and runs it
        // through setup (create, start, resume).
        StandIns.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        return StandIns.track(Robolectric.buildActivity(SinglePaneActivity.class, shadowOf(splash).getNextStartedActivity())).setup();
    }

    static View badge(Activity home) {
        // The badge is the view stored in the bonus button's tag; it is null until home sets it,
        // which is why the tests wait for it first.
        return (View) home.findViewById(R.id.bonus).getTag();
    }

    /** The rows of the bonus dialog: [name, button text] per row. */
    static List<String[]> rows(Dialog d) {
        List<String[]> rows = new ArrayList<>();
        ViewGroup frame = d.findViewById(R.id.frame);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View row = frame.getChildAt(i);
            // Children without a button are skipped, so only claim or share rows are counted.
            if (row.findViewById(R.id.button) != null) {
                rows.add(new String[] {((TextView) row.findViewById(R.id.name)).getText().toString(),
                        ((TextView) row.findViewById(R.id.button)).getText().toString()});
            }
        }
        return rows;
    }

    @Test
    public void joiningTheQqGroupFillsTheBoxOnce() {
        ActivityController<SinglePaneActivity> c = home("13900000005");
        Activity home = c.get();
        StandIns.idleUntil(() -> badge(home) != null, 10000);
        // Before any reward exists, the badge is hidden.
        assertEquals(View.GONE, badge(home).getVisibility());

        home.findViewById(R.id.notice_btn).performClick();
        Intent qq = shadowOf(home).getNextStartedActivity();
        // The join goes out as an intent with the mqqopensdkapi scheme; the badge then counts 4
        // tools.
        assertEquals("mqqopensdkapi", qq.getData().getScheme());
        StandIns.idleUntil(() -> badge(home).getVisibility() == View.VISIBLE, 10000);
        assertEquals("4", ((TextView) badge(home)).getText().toString());

        // back from QQ: the box opens with the four tools to claim
        c.pause().resume();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof BonusDialog && box.isShowing());
        List<String[]> rows = rows(box);
        assertEquals(4, rows.size());
        assertEquals("领取", rows.get(0)[1]);
        box.findViewById(R.id.close).performClick();

        // a second join gives nothing more; without QQ the user is told to install it
        EventBus.Event[] join = new EventBus.Event[1];
        // The second join is answered through the join_qq_group event, whose param carries the
        // already-claimed text.
        EventBus.getDefault().register(e -> {
            if (e.action.equals("join_qq_group")) join[0] = e;
        });
        home.findViewById(R.id.notice_btn).performClick();
        StandIns.idleUntil(() -> join[0] != null, 10000);
        assertEquals("奖励已经领取过", String.valueOf(join[0].param));
        // checkActivities(true) makes starting an activity with no handler throw, as on a device
        // without QQ; the install toast comes from that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.notice_btn).performClick();
        assertEquals("请下载并安装最新版QQ", ShadowToast.getTextOfLatestToast());
        // A resume now leaves the box closed and the badge stays at 4, so the second join added
        // nothing.
        c.pause().resume();
        assertFalse(box.isShowing());
        assertEquals("4", ((TextView) badge(home)).getText().toString());
    }

    @Test
    public void boxOffersSharesThenClaimsRewardsAndRefusesOneTakenElsewhere() throws Exception {
        Activity home = home("13900000006").get();
        StandIns.idleUntil(() -> badge(home) != null, 10000);
        // the box opens once the server's share-reward answer is in
        StandIns.idleUntil(() -> {
            // Each poll taps again, since a tap before the server's answer arrives opens nothing.
            home.findViewById(R.id.bonus).performClick();
            return ShadowDialog.getLatestDialog() instanceof BonusDialog && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals(5, rows(box).size());
        assertEquals("免费领", rows(box).get(0)[1]);
        ((ViewGroup) box.findViewById(R.id.frame)).getChildAt(0).findViewById(R.id.button).performClick();
        assertEquals(ShareActivity.class.getName(), StandIns.opened(home));

        // two shares of this user come back done (tools 1 and 3); the box, closed, reloads
        int userId = MySession.getUser().id;
        for (int tool : new int[] {1, 3}) {
            String url = StandIns.callApi("/share/getShareUrl", "userId=" + userId + "&rewardToolId=" + tool + "&rewardToolNum=1");
            // The regex keeps only the digits after shareId= in the returned URL, and that share
            // is then reported as done.
            StandIns.callApi("/share/shareSucess", "shareId=" + url.replaceAll("(?s).*shareId=(\\d+).*", "$1"));
        }
        box.findViewById(R.id.close).performClick();
        // The badge shows 2, one for each share reported done.
        StandIns.idleUntil(() -> "2".equals(((TextView) badge(home)).getText().toString()), 10000);
        List<String[]> rows = rows(box);
        assertEquals("黑屏卡    ×1", rows.get(0)[0]);
        assertEquals("领取", rows.get(0)[1]);
        assertEquals("再次分享", rows.get(2)[1]);
        assertEquals(View.VISIBLE, box.findViewById(R.id.unfinish).getVisibility());

        // the bomb is claimed on another device first
        StandIns.callApi("/share/receiveTool", "userId=" + userId + "&rewardToolId=3&rewardToolNum=1");
        home.findViewById(R.id.bonus).performClick();
        ViewGroup frame = box.findViewById(R.id.frame);
        TextView first = frame.getChildAt(0).findViewById(R.id.button);
        first.performClick();
        StandIns.runUntil(() -> "已领取".equals(first.getText().toString()), 10000);
        // A claimed row shows the claimed text, its button is disabled, and the badge drops by one
        // to 1.
        assertFalse(first.isEnabled());
        assertEquals("1", ((TextView) badge(home)).getText().toString());

        frame.getChildAt(2).findViewById(R.id.button).performClick();
        // The refused claim shows only as this toast.
        StandIns.runUntil(() -> "没有可领取的奖励".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
