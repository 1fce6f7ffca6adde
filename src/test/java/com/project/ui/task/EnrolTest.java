/*
 * Robolectric tests enrol a user in the 10 game contest from the home page and pay for it: once by
 * WeChat, and once with wallet balance after a red packet. preparePay opens the task activity,
 * waits for its loading view to go, and presses start on each TaskFragment10 to reach the payment
 * screen. Contest helpers set the pay password and top up through the app's own actions before any
 * payment screen opens. Every processor a test adds goes through listen so that close can
 * unregister it. close also turns WeChat's next answer back to unpaid, keeping one test's
 * listeners and pay answer out of the next.
 */
package com.project.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.network.action.http.Pay;
import com.project.ui.task.info.TaskProtocolFragment;
import com.project.ui.task.main.TaskFragment10;
import com.project.ui.task.pay.PayDialog;
import com.project.ui.task.pay.PaySuccessFragment;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import engine.android.core.extra.EventBus;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.ui.BaseListFragment;
import engine.android.framework.ui.dialog.MessageDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Enrolling in a contest and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class EnrolTest extends AppFixture {

    /** This test's own listeners on the EventBus, removed after each test. */
    private final List<EventBus.EventProcessor> listeners = new ArrayList<>();

    private void listen(EventBus.EventProcessor processor) {
        listeners.add(processor);
        EventBus.getDefault().register(processor);
    }

    @After
    public void close() throws Exception {
        // Runs after every test, so processors left registered cannot react to the next test's
        // events.
        for (EventBus.EventProcessor processor : listeners) EventBus.getDefault().unregister(processor);
        WXAPIFactory.setNextPayPaid(false);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the home page to the payment screen of the 10 game contest. */
    private static Activity preparePay(Activity home) {
        home.findViewById(R.id.task).performClick();
        TaskActivity task = StandIns.next(home);
        // start is pressed only once loading has gone, on each TaskFragment10 among the activity's
        // fragments.
        StandIns.idleUntil(() -> task.loading.getVisibility() == View.GONE, 5000);
        for (Fragment f : task.getFragmentManager().getFragments()) {
            if (f instanceof TaskFragment10) f.getView().findViewById(R.id.start).performClick();
        }
        return StandIns.next(task);
    }

    /**
     * Reads result.userInfo.thisCompetition.joinCompetition from the server for competitionType 1.
     */
    private static boolean joined(int userId) throws Exception {
        return new JSONObject(StandIns.callApi("/competition/getCompetitionInfo", "userId=" + userId + "&competitionType=1"))
                .getJSONObject("result").getJSONObject("userInfo").getJSONObject("thisCompetition").getBoolean("joinCompetition");
    }

    @Test
    public void weChatPaymentEnrolsOnlyOncePaid() throws Exception {
        // The user id is kept for the joined checks against the server.
        int userId = s.savedLogin("13900000071", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        // The pay password 123456 is set through the app's own actions before any screen is used.
        Contest.payAccount(s.api, "123456");
        Activity pay = preparePay(home);
        View screen = ((Fragment) StandIns.fragment(pay)).getView();
        assertEquals("10局学霸赛", text(screen, R.id.title));
        // A fresh user owes the full 1.00, with an empty wallet and no red packets, and QQ is
        // ticked by default.
        assertEquals("1.00", text(screen, R.id.money));
        assertEquals("我的零钱（¥0.00）", text(screen, R.id.my_money_text));
        assertEquals("无可用红包", text(screen, R.id.gift_text));
        assertTrue(((CheckBox) screen.findViewById(R.id.qq_check)).isChecked());
        screen.findViewById(R.id.protocol_text).performClick();
        TaskProtocolFragment protocol = StandIns.fragment(StandIns.next(pay));
        assertEquals("file:///android_asset/text/task_protocol.html",
                ((WebView) protocol.getView().findViewById(R.id.webView)).getUrl());
        screen.findViewById(R.id.more).performClick();
        screen.findViewById(R.id.weixin).performClick();

        // WeChat answers that nothing was paid: no enrolment
        boolean[] answered = new boolean[1];
        listen(e -> answered[0] |= "WEIXIN_PAY".equals(e.action));
        screen.findViewById(R.id.ok).performClick();
        StandIns.idleUntil(() -> answered[0], 5000);
        // One more second of looper time gives a late start of the success screen the chance to
        // happen before its absence is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(joined(userId));

        // paid: the provider tells the server, WeChat tells the app
        WXAPIFactory.setNextPayPaid(true);
        // From now on each pay order is marked paid as soon as its PayData arrives, before
        // WeChat's paid answer comes back.
        listen(e -> {
            if ("pay".equals(e.action) && e.param instanceof PayData) s.api.markPaid(((PayData) e.param).payOrderId);
        });
        screen.findViewById(R.id.ok).performClick();
        // The success screen is started and the payment screen finishes, and the server now
        // reports the user as joined.
        PaySuccessFragment success = StandIns.fragment(StandIns.next(pay));
        assertTrue(pay.isFinishing());
        assertTrue(joined(userId));
        ViewGroup timeline = (ViewGroup) success.getView().findViewById(R.id.item_container);
        assertEquals(4, timeline.getChildCount());
        assertTrue(text(timeline.getChildAt(1), R.id.time).endsWith("00:00")); // games start at midnight
    }

    @Test
    public void balancePaysWhatTheRedPacketLeaves() throws Exception {
        int userId = s.savedLogin("13900000072", "secret1");
        Activity home = StandIns.next(StandIns.launch());
        Contest.payAccount(s.api, "123456");
        // Pay amounts are in fen: 50 puts 0.50 in the wallet, while enrol's new Pay(100) pays a 1
        // yuan entry.
        Contest.paidOrder(s.api, new Pay(50).cashIn()); // 0.50 yuan in the wallet
        // the registration red packets (0.50 yuan each, for the 10 game contest), opened
        JSONArray gifts = new JSONObject(StandIns.callApi("/stu/creatRegisterRedPacket", "userId=" + userId)).getJSONArray("result");
        // The two packet ids are sent as a bracketed list to open both packets.
        StandIns.callApi("/stu/receiveRedPacket", "userId=" + userId + "&redPacketIds=["
                + gifts.getJSONObject(0).getInt("id") + "," + gifts.getJSONObject(1).getInt("id") + "]");

        Activity pay = preparePay(home);
        View screen = ((Fragment) StandIns.fragment(pay)).getView();
        assertEquals("我的零钱（¥0.50）", text(screen, R.id.my_money_text));
        assertEquals("2个红包可用", text(screen, R.id.gift_text));
        // The wallet option starts unclickable. It is clicked and ticked only once a red packet
        // has brought the amount to 0.50.
        assertFalse(screen.findViewById(R.id.my_money).isClickable());
        screen.findViewById(R.id.gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseListFragment giftList = StandIns.fragment(pay);
        giftList.getListView().performItemClick(null, 0, 0);
        // Popping the red packet list brings the payment fragment back, so its view is looked up
        // again.
        pay.getFragmentManager().popBackStackImmediate(); // back from the red packets
        screen = ((Fragment) StandIns.fragment(pay)).getView();
        // 1 yuan less the red packet: the wallet covers it
        assertEquals(" ¥ 0.50", text(screen, R.id.pay));
        screen.findViewById(R.id.my_money).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.my_money_check)).isChecked());

        screen.findViewById(R.id.ok).performClick();
        // 000000 is wrong, so a MessageDialog offers 重试, and a new pay dialog then takes 123456.
        password("000000");
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // 重试
        password("123456");
        StandIns.fragment(StandIns.next(pay));
        assertTrue(joined(userId));
        // 1.00 less the 0.50 packet less the 0.50 balance: myMoney ends at 0 and one of the two
        // packets is left.
        JSONObject wallet = new JSONObject(StandIns.callApi("/pay/getCompetitionPayInfo", "userId=" + userId + "&competitionType=1"));
        assertEquals(0, wallet.getJSONObject("result").getDouble("myMoney"), 0);
        assertEquals(1, wallet.getJSONObject("result").getJSONArray("gift").length());
    }

    /** Types the pay password into the password dialog. */
    private static void password(String password) {
        // Waits for a PayDialog that is showing, so after a retry the new dialog gets the password
        // rather than the closed one.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText(password);
    }
}
