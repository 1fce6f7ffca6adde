package com.project.ui.me;

import static com.project.ui.me.MeSteps.account;
import static com.project.ui.me.MeSteps.click;
import static com.project.ui.me.MeSteps.meOfSavedLogin;
import static com.project.ui.me.MeSteps.result;
import static com.project.ui.me.MeSteps.tap;
import static com.project.ui.me.MeSteps.text;
import static com.project.ui.me.MeSteps.toast;
import static com.project.ui.me.MeSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.tongxue.R;
import com.project.StandIns;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import engine.android.core.extra.EventBus;
import engine.android.framework.protocol.http.PayData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** E5, E6, E7: top up through the pay SDKs and withdraw from the balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    static StandIns s;

    @BeforeClass
    public static void up() throws Exception {
        s = StandIns.start();
    }

    @AfterClass
    public static void down() {
        s.stop();
    }

    final List<String> events = new ArrayList<>();
    /** When set, the pay provider tells the server that a new order is paid, as its notice would. */
    boolean providerPays;

    @Test
    public void topUpAndWithdraw() throws Exception {
        EventBus.getDefault().register(e -> {
            events.add(e.action + ":" + e.param);
            if (providerPays && "pay".equals(e.action) && e.param instanceof PayData) {
                s.api.markPaid(((PayData) e.param).payOrderId);
            }
        });
        account(s, "13900000301");
        Activity me = meOfSavedLogin();
        click(me, "零钱");
        Activity money = StandIns.next(me);
        money.findViewById(R.id.money_out).performClick();
        toast("没有零钱，无法提现");

        // E5 + E7: no pay account yet, so the pay password is set first
        money.findViewById(R.id.money_in).performClick();
        Activity in = StandIns.next(money);
        View root = in.getWindow().getDecorView();
        type(root, R.id.money, "20");
        tap(root, R.id.ok);
        Activity set = StandIns.next(in);
        MeSteps.setPayPassword(s, set, "13900000301", "123456");
        result(set, in);
        // WeChat answers unpaid: nothing more happens
        StandIns.idleUntil(() -> events.contains("WEIXIN_PAY:false"), 10000);
        assertFalse(in.isFinishing());

        // QQ says paid but the server has no notice of it: the order stays unpaid
        in.findViewById(R.id.qq).performClick();
        OpenApiFactory.setNextPayPaid(true);
        tap(root, R.id.ok);
        toast("订单未支付");
        assertFalse(in.isFinishing());

        in.findViewById(R.id.weixin).performClick();
        WXAPIFactory.setNextPayPaid(true);
        providerPays = true;
        tap(root, R.id.ok);
        StandIns.idleUntil(in::isFinishing, 10000);
        StandIns.idleUntil(() -> "20.00".equals(((TextView) money.findViewById(R.id.money)).getText().toString()), 10000);
        StandIns.idleUntil(() -> { try { text(money, "+ 20.00"); return true; } catch (AssertionError e) { return false; } }, 10000);

        // E6: a wrong pay password offers a retry
        money.findViewById(R.id.money_out).performClick();
        Activity out = StandIns.next(money);
        root = out.getWindow().getDecorView();
        type(root, R.id.money, "3");
        tap(root, R.id.ok);
        Dialog password = ShadowDialog.getLatestDialog();
        type(password.getWindow().getDecorView(), R.id.password, "111111");
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != password, 10000);
        View error = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        text(error, "支付密码错误，请重试");
        MeSteps.click(error, "重试");
        type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.password, "123456");
        Activity done = StandIns.next(out);
        assertTrue(out.isFinishing());
        text(done, "提现申请已提交");
        StandIns.idleUntil(() -> "17.00".equals(((TextView) money.findViewById(R.id.money)).getText().toString()), 10000);
        StandIns.idleUntil(() -> { try { text(money, "- 3.00"); return true; } catch (AssertionError e) { return false; } }, 10000);
    }
}
