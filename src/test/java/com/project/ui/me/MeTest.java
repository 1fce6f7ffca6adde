/*
 * Checks the me page and its three wallet histories against data the tests put on the server
 * beforehand. Each test gets an account through MeSteps, which logs it in, signs it in for today
 * and makes its registration red packets. Some tests then post more changes, such as receiving red
 * packets or a scholarship, before launching, so the pages load that state. opened compares the
 * next started Intent with the one SinglePaneActivity.buildIntent makes for a fragment class. That
 * checks taps which open single-pane screens without running those screens, while screens the test
 * reads further are reached with StandIns.next.
 */
package com.project.ui.me;

import static com.project.ui.me.MeSteps.account;
import static com.project.ui.me.MeSteps.click;
import static com.project.ui.me.MeSteps.me;
import static com.project.ui.me.MeSteps.meOfSavedLogin;
import static com.project.ui.me.MeSteps.post;
import static com.project.ui.me.MeSteps.showing;
import static com.project.ui.me.MeSteps.shows;
import static com.project.ui.me.MeSteps.text;
import static com.project.ui.me.MeSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.ui.home.mall.MallFragment;
import com.project.ui.me.info.UserInfoFragment;
import com.project.ui.setting.SettingFragment;
import com.project.ui.task.TaskActivity;

import engine.android.framework.ui.activity.SinglePaneActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppFixture {

    static void opened(Activity from, Class<? extends Fragment> cls) {
        // getNextStartedActivity takes the Intent off Robolectric's queue, so successive calls
        // check successive taps in order; if a tap started nothing, next is null and the test
        // fails with NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing the toUri(0) strings checks the component and extras together rather than one
        // field at a time.
        assertEquals(SinglePaneActivity.buildIntent(from, cls, null).toUri(0), next.toUri(0));
    }

    /** The me page shows the profile and the wallet; its taps open their screens. */
    @Test
    public void mePage() throws Exception {
        Activity me = me(s, "13900000201");
        MeFragment f = StandIns.fragment(me);
        assertEquals("同学0201", f.name.getText().toString());
        assertEquals("北京市第二中学", f.school.getText().toString());
        assertEquals("初一", f.grade.getText().toString());
        // Only the 排名 prefix is asserted; the number after it is not checked.
        assertTrue(f.rank.getText().toString().startsWith("排名 "));
        text(me, "510个");
        text(me, "0个");
        text(me, "0.00元");

        click(me, "金币");
        opened(me, GoldDetailFragment.class);
        click(me, "红包");
        opened(me, GiftDetailFragment.class);
        click(me, "零钱");
        opened(me, MoneyDetailFragment.class);
        click(me, "设置");
        opened(me, SettingFragment.class);
        me.findViewById(R.id.header).performClick();
        opened(me, UserInfoFragment.class);
    }

    /** The gold history lists what the server booked; buying leads to the mall. */
    @Test
    public void goldHistory() throws Exception {
        Activity me = me(s, "13900000202");
        click(me, "金币");
        Activity gold = StandIns.next(me);
        // The history list is looked up only after the screen has set itself up, so the test waits
        // for it before reading any texts.
        StandIns.idleUntil(() -> gold.findViewById(android.R.id.list) != null, 5000);
        // The 510 from the me page reappears here as the gold balance.
        text(gold, "510");
        shows(gold, "签到");
        // Today's sign-in, posted by MeSteps.signedIn, shows as the 签到 entry with + 10.
        text(gold, "+ 10");
        gold.findViewById(R.id.buy).performClick();
        opened(gold, MallFragment.class);
    }

    /** Red packets are listed by state; using one opens its contest. */
    @Test
    public void redPackets() throws Exception {
        int id = account(s, "13900000203");
        // Makes the registration red packets again and collects their ids, because the receive
        // call takes them as a JSON array such as [3,4].
        JSONArray made = new JSONObject(post(s, "/stu/creatRegisterRedPacket", "userId=" + id)).getJSONArray("data");
        JSONArray ids = new JSONArray();
        for (int i = 0; i < made.length(); i++) ids.put(made.getJSONObject(i).getInt("id"));
        // Once the packets are received, the me page opened after this shows 2个.
        post(s, "/stu/receiveRedPacket", "userId=" + id + "&redPacketIds=" + URLEncoder.encode(ids.toString(), "UTF-8"));
        Activity me = meOfSavedLogin();
        text(me, "2个");
        click(me, "红包");
        Activity gifts = StandIns.next(me);
        shows(gifts, "去使用");
        text(gifts, "0.50");
        click(gifts, "去使用");
        Intent task = shadowOf(gifts).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        // The use button opens TaskActivity on tab 1; the default of 0 makes the assertion fail if
        // the extra is missing.
        assertEquals(1, task.getIntExtra("tab_type", 0));
        click(gifts, "已使用");
        // Idling the main looper lets the tab switch filter the list before the test checks that
        // the 0.50 packet is gone from 已使用.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showing(gifts, "0.50"));
        click(gifts, "可使用");
        shows(gifts, "0.50");
    }

    /** The change history shows the balance and its bookings; top up and withdraw open their screens. */
    @Test
    public void changeHistory() throws Exception {
        int id = account(s, "13900000204");
        // Books 150 of reward tool 9 and then receives it as a scholarship, so the change page
        // shows 150 units as 1.50 and lists the booking as + 1.50.
        post(s, "/share/addRewardInfo", "userId=" + id + "&source=test&rewardInfo="
                + URLEncoder.encode("[{\"rewardToolId\":9,\"rewardToolNum\":150}]", "UTF-8"));
        post(s, "/share/receiveScholarship", "userId=" + id + "&rewardToolId=9&rewardToolNum=150");
        Activity me = meOfSavedLogin();
        click(me, "零钱");
        Activity money = StandIns.next(me);
        text(money, "1.50");
        shows(money, "奖学金");
        text(money, "+ 1.50");
        money.findViewById(R.id.money_in).performClick();
        opened(money, MoneyInFragment.class);
        money.findViewById(R.id.money_out).performClick();
        // Withdraw is checked through the fragment of the Activity it starts, not through its
        // Intent as the top-up is.
        Activity out = StandIns.next(money);
        assertTrue(StandIns.fragment(out) instanceof MoneyOutFragment);
    }
}
