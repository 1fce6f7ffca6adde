/*
 * Robolectric tests drive the wallet screens opened from the me page's 零钱 entry. They cover
 * topping up through the WeChat and QQ pay SDK classes, the pay-account steps a top-up needs
 * first, and withdrawing with a pay password. Each step opens the next activity with
 * StandIns.next, fills fields with type, presses with tap, and then waits with StandIns.idleUntil
 * for the app's answer as a toast, a dialog or the balance text. listen registers one EventBus
 * processor that feeds events. While providerPays is true, that same processor also calls markPaid
 * for each new pay order before the app asks whether it was paid.
 */
package com.project.ui.me;

import static com.project.ui.me.MeSteps.account;
import static com.project.ui.me.MeSteps.click;
import static com.project.ui.me.MeSteps.meOfSavedLogin;
import static com.project.ui.me.MeSteps.post;
import static com.project.ui.me.MeSteps.result;
import static com.project.ui.me.MeSteps.signedIn;
import static com.project.ui.me.MeSteps.shows;
import static com.project.ui.me.MeSteps.tap;
import static com.project.ui.me.MeSteps.text;
import static com.project.ui.me.MeSteps.toast;
import static com.project.ui.me.MeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.AppFixture;
import com.project.StandIns;
import com.project.network.action.http.ThirdLogin;
import com.project.storage.MySharedPreferences;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import engine.android.core.extra.EventBus;
import engine.android.framework.protocol.http.PayData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Top up through the pay SDKs and withdraw from the balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppFixture {

    /**
     * Filled by listen with one action:param string per event; a WeChat result whose param is
     * false becomes WEIXIN_PAY:false. Tests poll it with contains inside idleUntil instead of
     * reading it once.
     */
    final List<String> events = new ArrayList<>();
    /** When set, the pay provider tells the server that a new order is paid, as its notice would. */
    boolean providerPays;

    /** Records the events; plays the pay provider's notice when {@link #providerPays} is set. */
    void listen() {
        // Registered only after the me page is open, so it records only events from the wallet
        // steps that follow.
        EventBus.getDefault().register(e -> {
            events.add(e.action + ":" + e.param);
            // Only pay events whose param is a PayData carry an order id to mark. Every other
            // event, and every event while providerPays is false, is only recorded.
            if (providerPays && "pay".equals(e.action) && e.param instanceof PayData) {
                s.api.markPaid(((PayData) e.param).payOrderId);
            }
        });
    }

    /** Without a phone the payment first binds one, then sets the pay password, then pays. */
    @Test
    public void payAccountFirst() throws Exception {
        // The WeChat account is made through the API, so this user has no phone bound. The userId
        // read from data is needed for the update and signedIn calls below.
        String json = post(s, "/stu/thirdPartLogin", "source=weChat&userAccount=openid-e7");
        int id = new JSONObject(json).getJSONObject("data").getInt("userId");
        post(s, "/stu/upate", "userId=" + id + "&schoolId=2&gradeId=201");
        signedIn(s, id);
        // Saving a ThirdLogin as the auto login makes meOfSavedLogin start as this WeChat user.
        MySharedPreferences.getInstance().setAutoLogin(new ThirdLogin("weChat", "openid-e7"));
        Activity me = meOfSavedLogin();
        listen();
        click(me, "零钱");
        Activity money = StandIns.next(me);
        money.findViewById(R.id.money_in).performClick();
        Activity in = StandIns.next(money);
        // With no phone bound, a top-up of 5 first opens phone binding instead of paying.
        type(in.getWindow().getDecorView(), R.id.money, "5");
        tap(in.getWindow().getDecorView(), R.id.ok);

        Activity bind = StandIns.next(in);
        View root = bind.getWindow().getDecorView();
        type(root, R.id.phone, "13900000302");
        tap(root, R.id.sms_code);
        toast(bind.getString(R.string.toast_sms_code));
        // The real SMS code is read back for the bindPhone purpose after the code toast confirms
        // that one was requested.
        type(root, R.id.passcode, s.api.smsCode("13900000302", "bindPhone"));
        tap(root, R.id.ok);
        // The test waits for the back control, which it expects only once the binding has been
        // answered. result then hands bind's result to the top-up activity, which starts the next
        // step.
        StandIns.idleUntil(() -> bind.findViewById(R.id.back) != null, 10000);
        bind.findViewById(R.id.back).performClick();
        result(bind, in);

        Activity set = StandIns.next(in);
        root = set.getWindow().getDecorView();
        // layout_2 is already visible, so this screen opens straight on the password form.
        assertEquals(View.VISIBLE, set.findViewById(R.id.layout_2).getVisibility());
        type(root, R.id.password, "123456");
        type(root, R.id.copy, "123456");
        tap(root, R.id.ok);
        result(set, in);
        // Setting the password lets the payment itself go out. setNextPayPaid is not called in
        // this test, and the flow is taken as having reached WeChat once WEIXIN_PAY:false is
        // recorded.
        StandIns.idleUntil(() -> events.contains("WEIXIN_PAY:false"), 10000);
    }

    @Test
    public void topUpAndWithdraw() throws Exception {
        // This phone user starts with an empty wallet, so the withdraw tap below is refused with a
        // toast.
        account(s, "13900000301");
        Activity me = meOfSavedLogin();
        listen();
        click(me, "零钱");
        Activity money = StandIns.next(me);
        money.findViewById(R.id.money_out).performClick();
        toast("没有零钱，无法提现");

        // no pay account yet, so the pay password is set first
        money.findViewById(R.id.money_in).performClick();
        Activity in = StandIns.next(money);
        View root = in.getWindow().getDecorView();
        // no amount yet: a tap on 确认充值 starts nothing (no pay account step, no order)
        View ok = root.findViewById(R.id.ok);
        // A raw down and up pair is sent to the confirm button. Idling the main looper lets any
        // activity start it caused be recorded before getNextStartedActivity is checked.
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ok.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(in).getNextStartedActivity());
        type(root, R.id.money, "20");
        tap(root, R.id.ok);
        // With 20 entered, the top-up first opens the pay password screen, because this user has
        // no pay account yet.
        Activity set = StandIns.next(in);
        MeSteps.setPayPassword(s, set, "13900000301", "123456");
        result(set, in);
        // WeChat answers unpaid: nothing more happens
        StandIns.idleUntil(() -> events.contains("WEIXIN_PAY:false"), 10000);
        // The top-up screen is still open after an unpaid answer.
        assertFalse(in.isFinishing());

        // QQ says paid but the server has no notice of it: the order stays unpaid
        in.findViewById(R.id.qq).performClick();
        // QQ reports paid, but markPaid is not called here, so the server still holds the order
        // unpaid and 订单未支付 is shown.
        OpenApiFactory.setNextPayPaid(true);
        tap(root, R.id.ok);
        toast("订单未支付");
        assertFalse(in.isFinishing());

        in.findViewById(R.id.weixin).performClick();
        WXAPIFactory.setNextPayPaid(true);
        // Now WeChat reports paid and the listener marks each new order paid, so the screen
        // finishes, the balance reads 20.00 and the list shows + 20.00.
        providerPays = true;
        tap(root, R.id.ok);
        StandIns.idleUntil(in::isFinishing, 10000);
        StandIns.idleUntil(() -> "20.00".equals(((TextView) money.findViewById(R.id.money)).getText().toString()), 10000);
        shows(money, "+ 20.00");

        // a wrong pay password offers a retry
        money.findViewById(R.id.money_out).performClick();
        Activity out = StandIns.next(money);
        root = out.getWindow().getDecorView();
        // A withdrawal of 3 opens the pay password dialog. Typing the six digits is enough to
        // submit it, with no tap.
        type(root, R.id.money, "3");
        tap(root, R.id.ok);
        Dialog password = ShadowDialog.getLatestDialog();
        type(password.getWindow().getDecorView(), R.id.password, "111111");
        // The answer to the wrong password replaces the input dialog, so the wait ends when the
        // latest dialog is a different one.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != password, 10000);
        View error = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        text(error, "支付密码错误，请重试");
        // 重试 brings up a new password dialog. The right password then starts the done screen and
        // finishes the withdraw form.
        MeSteps.click(error, "重试");
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.password, "123456");
        Activity done = StandIns.next(out);
        assertTrue(out.isFinishing());
        text(done, "提现申请已提交");
        // 20.00 less the 3.00 withdrawn leaves 17.00.
        StandIns.idleUntil(() -> "17.00".equals(((TextView) money.findViewById(R.id.money)).getText().toString()), 10000);
        shows(money, "- 3.00");

        // 0.53 is sent as 53 fen, not the 52 that truncating 0.53f * 100 gives
        money.findViewById(R.id.money_out).performClick();
        Activity fen = StandIns.next(money);
        type(fen.getWindow().getDecorView(), R.id.money, "0.53");
        tap(fen.getWindow().getDecorView(), R.id.ok);
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.password, "123456");
        // This only waits for the done screen. The balance check below proves which sum was sent.
        StandIns.next(fen);
        // 17.00 less 0.53 is 16.47, whereas a 52 fen withdrawal would leave 16.48.
        StandIns.idleUntil(() -> "16.47".equals(((TextView) money.findViewById(R.id.money)).getText().toString()), 10000);
    }
}
