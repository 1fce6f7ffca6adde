/*
 * Lets the user bind a mobile number: the number is checked locally and on the server, an SMS code
 * is requested, and the number plus code are submitted. Clicks send HTTP actions through the
 * activity, and the inner EventHandler picks up each result by action name, either moving on to
 * the next request or re-enabling the send button. On a successful bind the screen is replaced by
 * a success view, and the activity result carries the bound number.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.http.BindPhone;
import com.project.network.action.http.CheckMobile;
import com.project.network.action.http.GetSmsCode;
import com.project.util.MyValidator;
import com.lorlenia.tongxue.R;

import engine.android.core.Injector;
import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.util.Util;
import engine.android.util.ui.UIUtil;
import engine.android.widget.component.TitleBar;

public class BindPhoneFragment extends BasePasswordFragment {

    @InjectView(R.id.phone)
    EditText phone;

    @InjectView(R.id.passcode)
    EditText passcode;

    @InjectView(R.id.sms_code)
    Button sms_code;

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        super.setupTitleBar(titleBar);
        titleBar.setDisplayUpEnabled(true).setTitle("绑定手机号码").show();
    }

    @Override
    protected EventHandler registerEventHandler() {
        return new EventHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both inputs report edits to this fragment, so afterTextChanged re-evaluates isInputValid
        // whenever either of them changes.
        setupPhone(phone);
        setupPasscode(passcode);
    }

    void setupPhone(TextView phone){
        phone.addTextChangedListener(this);
    }

    void setupPasscode(EditText passcode){
        passcode.setHint("请输入短信验证码");
        passcode.addTextChangedListener(this);
    }

    @Override
    protected boolean isInputValid() {
        return isMobileValid(phone.getText().toString()) && isPasscodeValid(passcode.getText().toString());
    }

    @OnClick(R.id.sms_code)
    void sms_code() {
        // Validated locally before any request, so an invalid number costs no network call. The ok
        // button relies on isInputValid for the same rule.
        if (!MyValidator.validate(phone.getText().toString(), MyValidator.MOBILE_NUMBER)) {
            MyApp.showMessage("请输入正确的手机号码");
            return;
        }
        if (getBaseActivity().checkNetworkStatus(true)) {
            // Disabled before the request so repeated taps cannot send a second check. The
            // handlers below re-enable it on every failure path, and the countdown re-enables it
            // after a code is sent.
            sms_code.setEnabled(false);
            getBaseActivity().sendHttpRequest(new CheckMobile(phone.getText().toString()));
        }
    }

    @Override
    protected void ok() {
        if (getBaseActivity().checkNetworkStatus(true)) {
            // The progress shown here is hidden by the bind_phone branches of the handler, on both
            // success and failure.
            showProgress(getString(R.string.progress_waiting));
            getBaseActivity().sendHttpRequest(new BindPhone(phone.getText().toString(), passcode.getText().toString()));
        }
    }

    void setupSmsCode() {
        // Cancels any running countdown so that two timers cannot write to the button at once.
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 59400
                // ms shows 59.
                sms_code.setText(String.format("已发送(%ds)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                sms_code.setText("发送验证码");
                sms_code.setEnabled(true);
            }
        };
        timer.start();
    }

    CountDownTimer timer;

    class EventHandler extends BaseActivity.EventHandler{
        public EventHandler(){
            super("check_mobile", "get_sms_code", "bind_phone");
        }

        @Override
        protected void onReceiveSuccess(String action, Object result) {
            if ("check_mobile".equals(action)){
                // The check_mobile result is a Boolean telling whether the number is already
                // bound. Only a free number goes on to request a code with the bindPhone purpose.
                boolean isExist = (Boolean) result;
                if (isExist){
                    MyApp.showMessage("手机号已被绑定");
                    sms_code.setEnabled(true);
                }else
                    getBaseActivity().sendHttpRequest(new GetSmsCode(phone.getText().toString(), "bindPhone"));
            }else if ("get_sms_code".equals(action)){
                MyApp.showMessage(getString(R.string.toast_sms_code));
                setupSmsCode();
            }else if ("bind_phone".equals(action)){
                hideProgress();
                UIUtil.hideSoftInput(getBaseActivity().getCurrentFocus());
                View root = View.inflate(getContext(), R.layout.bind_phone_success, null);
                // Wires the back button of the inflated success layout to BindPhoneSuccess.back,
                // which calls the fragment's finish.
                Injector.inject(new BindPhoneSuccess(), root);
                getBaseActivity().setContentView(root);
                Intent intent = new Intent();
                // The bound number goes back to the caller through the result extras, wrapped in a
                // BindPhoneResult.
                intent.putExtras(BaseFragment.ParamsBuilder.build(new BindPhoneResult(phone.getText().toString())));
                getBaseActivity().setResult(Activity.RESULT_OK, intent);
            }
        }

        @Override
        protected void onReceiveFailure(String action, int status, Object result) {
            if ("check_mobile".equals(action) || "get_sms_code".equals(action)){
                String msg = "发送验证码失败，请重试";
                if (result instanceof ErrorInfo){
                    ErrorInfo errorInfo = (ErrorInfo) result;
                    // A server ErrorInfo message is passed to Util.getString with the generic
                    // failure message as its second argument.
                    msg = Util.getString(errorInfo.msg, msg);
                }
                MyApp.showMessage(msg);
                sms_code.setEnabled(true);
            }else if ("bind_phone".equals(action)){
                hideProgress();
                MyApp.showMessage(result);
            }else
                super.onReceiveFailure(action, status, result);
        }
    }

    /**
     * Immutable holder of the bound number, returned to the caller as the activity result.
     */
    static public class BindPhoneResult{
        public final String mobile;
        public BindPhoneResult(String mobile){
            this.mobile = mobile;
        }
    }

    class BindPhoneSuccess{

        @OnClick(R.id.back)
        void back(){
            finish();
        }
    }
}
