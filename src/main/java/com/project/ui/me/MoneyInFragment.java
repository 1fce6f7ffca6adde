/*
 * Top-up screen: the user enters an amount, picks one of two payment methods and confirms, and a
 * PayPresenter carries out the payment. A TextWatcher validates the amount, enabling the confirm
 * button and caching the parsed value in money_num. pay converts that value to cents and sets the
 * type from the checked box. On a PayData result the screen closes and a user-info refresh is
 * sent; any other result is shown as a message.
 */
package com.project.ui.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.logic.PayPresenter;
import com.project.network.action.http.GetUserInfo;
import com.project.network.action.http.Pay;
import com.project.util.MyValidator;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.core.util.LogFactory;
import engine.android.framework.protocol.http.PayData;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.ui.ButtonGroup;
import engine.android.util.ui.FastClickUtil;
import engine.android.widget.component.TitleBar;

public class MoneyInFragment extends BaseFragment implements PayPresenter.Callback {
    
    @InjectView(R.id.money)
    EditText money;
    
    @InjectView(R.id.weixin_check)
    CheckBox weixin_check;
    @InjectView(R.id.qq_check)
    CheckBox qq_check;
    ButtonGroup pay_group = new ButtonGroup();
    
    @InjectView(R.id.ok)
    Button ok;
    
    /**
     * Set in afterTextChanged whenever the text passes validation and parses, so it can keep an
     * older amount while the button is disabled.
     */
    float money_num;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apply沉浸式状态栏();
        // pay() looks this presenter up by class, so it must be added before any payment.
        addPresenter(new PayPresenter(this));
    }
    
    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setBackgroundResource(R.color.title_bar_blue);
        titleBar
            .setDisplayUpEnabled(true)
            .setTitle("充值")
            .show();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.money_in_fragment, container, false);
    }
    
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupMoney(money);
        setupPayGroup(pay_group);
    }
    
    private void setupMoney(EditText money) {
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // && short-circuits, so money_num is assigned only once the validator accepts
                    // the text. Text that parses to 0 fails the > 0 test and keeps the button
                    // disabled.
                    ok.setEnabled(MyValidator.validate(s.toString(), MyValidator.MONEY)
                        && (money_num = Float.parseFloat(s.toString())) > 0);
                } catch (Exception e) {
                    // Any exception during parsing also leaves the button disabled.
                    LogFactory.LOG.log(e);
                    ok.setEnabled(false);
                }
            }
        });
    }
    
    private void setupPayGroup(ButtonGroup pay_group) {
        pay_group.add(weixin_check);
        pay_group.add(qq_check);
        // Index 0, the weixin box, starts selected.
        pay_group.check(0);
    }
    
    @OnClick(R.id.weixin)
    void weixin() {
        weixin_check.setChecked(true);
    }
    
    @OnClick(R.id.qq)
    void qq() {
        qq_check.setChecked(true);
    }
    
    @OnClick(R.id.ok)
    void ok() {
        FastClickUtil.click(ok);
        pay();
    }
    
    void pay() {
        // Converted to cents by rounding, so float error does not lose a cent: 0.53f *
        // 100 gives 52.999996, which becomes 53.
        Pay action = new Pay(Math.round(money_num * 100)).cashIn();
        // If the qq box is not checked, the type left by cashIn() is kept.
        if (qq_check.isChecked()) {
            action.type = "qPay";
        }
        getPresenter(PayPresenter.class).pay(action);
    }
    
    @Override
    public void payResult(Object data) {
        if (data instanceof PayData) {
            finish();
            // Refreshes the user's info after closing, which requires MySession.getUser() to be
            // non-null here.
            MyApp.global().getHttpManager().sendHttpRequest(new GetUserInfo(MySession.getUser().id));
        } else {
            MyApp.showMessage(data);
        }
    }
}
