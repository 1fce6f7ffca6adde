/*
 * Lets the user withdraw part of their balance to a bound WeChat or QQ Pay account. onCreate reads
 * the balance from the session and the linked accounts from the fragment arguments. onViewCreated
 * then builds the account selector, watches the amount field and sets the initial labels. Each
 * edit of the amount goes through setMoney, which decides whether the confirm button is enabled.
 * Confirming opens PayPasswordDialog, and the six-digit password it returns starts a cash-out
 * request through PayPresenter, whose answer comes back in payResult.
 */
package com.project.ui.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.logic.PayPresenter;
import com.project.network.action.http.GetUserInfo;
import com.project.network.action.http.Pay;
import com.project.ui.setting.EditPayPasswordFragment;
import com.project.util.AppUtil;
import com.project.util.MyValidator;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.util.LogFactory;
import engine.android.framework.protocol.http.PayAccountListData;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.dialog.MessageDialog;
import engine.android.util.Util;
import engine.android.util.ui.ButtonGroup;
import engine.android.widget.component.TitleBar;

import java.util.List;

public class MoneyOutFragment extends BaseFragment implements PayPresenter.Callback {
    /**
     * Debuggable builds allow a withdrawal of any positive amount; other builds require a balance
     * of at least 10.
     */
    private static final int MIN_MONEY_OUT = MyApp.getApp().isDebuggable() ? 0 : 10;

    @InjectView(R.id.pay_container)
    LinearLayout pay_container;

    @InjectView(R.id.weixin)
    RelativeLayout weixin;
    @InjectView(R.id.weixin_check)
    CheckBox weixin_check;

    @InjectView(R.id.pay_divider)
    View pay_divider;

    @InjectView(R.id.qq)
    RelativeLayout qq;
    @InjectView(R.id.qq_check)
    CheckBox qq_check;

    @InjectView(R.id.money)
    EditText money;
    @InjectView(R.id.my_money)
    TextView my_money;
    @InjectView(R.id.tip)
    TextView tip;

    @InjectView(R.id.all)
    TextView all;
    @InjectView(R.id.ok)
    Button ok;
    /**
     * Balance read once in onCreate and not refreshed while the screen is open; money_num holds
     * the last amount that passed validation.
     */
    float myMoney;
    float money_num;
    ButtonGroup pay_group = new ButtonGroup();
    MoneyOutParams params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏();
        addPresenter(new PayPresenter(this));
        params = BaseFragment.ParamsBuilder.parse(getArguments(), MoneyOutParams.class);
        // Reads the balance only here, so a later change in the session is not shown until the
        // fragment is created again.
        myMoney = MySession.getGameData().money;
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.title_bar_blue);
        titleBar.setDisplayUpEnabled(true).setTitle("提现").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.money_out_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The group must be set up before setupData, so that setupData's selection of qq_check for
        // a QQ-only user replaces the default choice.
        setupPayGroup(pay_group);
        setupMoney(money);
        // An amount of 0 fills in the balance and tip labels and leaves the confirm button
        // disabled until the user types a valid amount.
        setMoney(0);
        setupData();
    }

    private void setupPayGroup(ButtonGroup pay_group) {
        pay_group.add(weixin_check);
        pay_group.add(qq_check);
        // Asks the group to check position 0; weixin_check is the first box added, so WeChat is
        // the default account.
        pay_group.check(0);
    }

    private void setupMoney(EditText money) {
        money.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // Text that fails the MONEY check, or that makes validation or parsing throw, disables
            // confirm but leaves money_num at its last valid value.
            public void afterTextChanged(Editable s) {
                try {
                    if (MyValidator.validate(s.toString(), MyValidator.MONEY)) {
                        setMoney(Float.parseFloat(s.toString()));
                        return;
                    }
                } catch (Exception e) {
                    LogFactory.LOG.log(e);
                }
                ok.setEnabled(false);
            }
        });
    }

    /**
     * Two checks decide the state. If the balance is below MIN_MONEY_OUT, confirm is disabled
     * whatever the amount. Otherwise the amount must be above 0 and no more than the balance.
     * Example in a release build with a balance of 25: an amount of 30 shows the over-limit tip
     * and disables confirm, while 20 clears the tip and enables it. With a balance of 8, confirm
     * stays disabled and the tip states the 10 minimum.
     */
    private void setMoney(float money) {
        money_num = money;
        float money_max = myMoney;
        float min = MIN_MONEY_OUT;
        if (money_max < min) {
            my_money.setText(String.format("零钱  ¥ %s", AppUtil.formatMoney(money_max)));
            tip.setText(String.format("须满%d元才能提现", MIN_MONEY_OUT));
            all.setClickable(false);
            ok.setEnabled(false);
        } else {
            my_money.setText(String.format("可提现零钱  ¥ %s", AppUtil.formatMoney(money_max)));
            all.setTextColor(Color.parseColor("#41AAF5"));
            if (money > myMoney) {
                tip.setText("超过提现金额");
                ok.setEnabled(false);
            } else {
                tip.setText(null);
                ok.setEnabled(money > 0);
            }
        }
    }

    /**
     * Each account's openId is stored as the tag of its check box, and pay reads it back from
     * there. If the list holds two accounts of the same type, the last one wins.
     */
    void setupData() {
        if (params == null) return;

        boolean has_weixin = false, has_qpay = false;
        List<PayAccountListData> data = params.data;
        if (data != null) {
            for (PayAccountListData item : data) {
                final String type = item.accountType;
                if ("weChat".equals(type)) {
                    has_weixin = true;
                    weixin_check.setTag(item.openId);
                } else if ("qPay".equals(type)) {
                    has_qpay = true;
                    qq_check.setTag(item.openId);
                }
            }
        }
        // With no usable account the whole selector is hidden; the weixin branch in pay then sends
        // whatever tag weixin_check has, which may be null.
        if (!has_weixin && !has_qpay) {
            pay_container.setVisibility(View.GONE);
        } else if (!(has_weixin && has_qpay)) {
            // Only one account bound: hide the other option and the divider
            if (has_weixin) {
                qq.setVisibility(View.GONE);
            } else {
                weixin.setVisibility(View.GONE);
                qq_check.setChecked(true);
            }
            pay_divider.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.weixin)
    void weixin() {
        weixin_check.setChecked(true);
    }

    @OnClick(R.id.qq)
    void qq() {
        qq_check.setChecked(true);
    }

    /**
     * Setting the text runs the watcher, so setMoney recomputes the labels and the button state
     * for the full balance.
     */
    @OnClick(R.id.all)
    void all() {
        money.setText(Util.formatNumber(myMoney, "0.##"));
        money.setSelection(money.length());
    }

    @OnClick(R.id.ok)
    void ok() {
        getBaseActivity().showDialog("password",
                new PayPasswordDialog(getContext(), new PayPasswordDialog.OnFinishListener() {
                    public void onFinish(String password) {
                        pay(password);
                    }
                }));
    }

    /**
     * Any state other than qq_check being checked takes the WeChat path, which leaves the action's
     * type at its default value.
     */
    void pay(String password) {
        // Converts yuan to integer fen by rounding to the nearest fen: 12.34 becomes 1234, and
        // 0.53f * 100, which is 52.999996, becomes 53.
        Pay action = new Pay(Math.round(money_num * 100)).cashOut(password);
        if (qq_check.isChecked()) {
            action.type = "qPay";
            action.openId = (String) qq_check.getTag();
        } else {
            action.openId = (String) weixin_check.getTag();
        }
        getPresenter(PayPresenter.class).pay(action);
    }

    /**
     * A PayData result opens the success screen, closes this one and asks for fresh user info. The
     * wrong-password message is matched by its exact text; any other result is passed to
     * MyApp.showMessage.
     */
    public void payResult(Object result) {
        if (result instanceof PayData) {
            startFragment(MoneyOutSuccessFragment.class);
            finish();
            MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
        } else if (result instanceof ErrorInfo && "支付密码错误".equals((((ErrorInfo) result).msg))) {
            showErrorPayDialog();
        } else {
            MyApp.showMessage(result);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose between retrying, which reopens the
     * password dialog through ok(), and resetting the pay password.
     */
    void showErrorPayDialog() {
        Dialog dialog = new MessageDialog(getContext())
                .setMessage("支付密码错误，请重试")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MoneyOutFragment.this.ok();
                    }
                }).setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startFragment(EditPayPasswordFragment.class);
                    }
                });
        dialog.setCancelable(false);
        getBaseActivity().showDialog("error_pay", dialog);
    }

    /**
     * Carries the bound account list in the fragment arguments; setupData accepts a null list and
     * shows no accounts.
     */
    public static class MoneyOutParams {
        public final List<PayAccountListData> data;

        public MoneyOutParams(List<PayAccountListData> data) {
            this.data = data;
        }
    }
}
