/*
 * Resets the session user's login password with an SMS code. The user requests a code for their
 * stored number, types the new password twice plus the code, and ok submits a ResetPassword
 * action. The user is read from the session in onCreate, and every request uses that user's
 * mobile. Before sending, ok checks that the two password entries match; sendAction is the hook a
 * subclass overrides to send a different action. The inner EventHandler reacts to code and reset
 * results, either starting the countdown or finishing with RESULT_OK.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.http.GetSmsCode;
import com.project.network.action.http.ResetPassword;
import com.project.storage.db.User;
import com.project.widget.MyPasswordInputBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.util.Util;
import engine.android.widget.component.TitleBar;

public class EditLoginPasswordFragment extends BasePasswordFragment {

    @InjectView(R.id.phone)
    TextView phone;

    @InjectView(R.id.passcode)
    EditText passcode;

    @InjectView(R.id.sms_code)
    Button sms_code;

    @InjectView(R.id.password)
    MyPasswordInputBox password;

    @InjectView(R.id.copy)
    MyPasswordInputBox copy;


    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onViewCreated, which runs later, needs user.mobile to fill the phone
        // label.
        user = MySession.getUser();
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        super.setupTitleBar(titleBar);
        titleBar.setDisplayUpEnabled(true).setTitle("修改登录密码").show();
    }

    @Override
    protected BaseActivity.EventHandler registerEventHandler() {
        return new EventHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_login_password_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPhone(phone);
        setupPasscode(passcode);
        setupPassword(password);
        setupCopy(copy);
    }

    void setupPhone(TextView phone){
        String value = user.mobile;
        // Shows only the first three and last four characters, e.g. 12345678901 becomes
        // 123****8901. The mobile must have at least four characters, or substring throws.
        phone.setText(String.format("验证码已发送手机  %s****%s:", value.substring(0, 3), value.substring(value.length() - 4)));
    }

    void setupPasscode(EditText passcode){
        passcode.setHint("验证码");
        passcode.addTextChangedListener(this);
    }

    void setupPassword(MyPasswordInputBox password){
        EditText input = password.getInput();
        input.setHint("新密码");
        input.addTextChangedListener(this);
    }

    void setupCopy(MyPasswordInputBox copy){
        EditText input = copy.getInput();
        input.setHint("确认新密码");
        input.addTextChangedListener(this);
    }

    @Override
    protected boolean isInputValid() {
        // The code must pass the passcode rule and both passwords the password rule; whether the
        // two passwords match is checked only in ok.
        return isPasswordValid(password.getInput().getText().toString())
                && isPasswordValid(copy.getInput().getText().toString())
                && isPasscodeValid(passcode.getText().toString());
    }

    @OnClick(R.id.sms_code)
    void sms_code() {
        // No local number check is needed because the number comes from the session user. The
        // button stays disabled until a failure or until the countdown ends.
        if (getBaseActivity().checkNetworkStatus(true)) {
            sms_code.setEnabled(false);
            getBaseActivity().sendHttpRequest(new GetSmsCode(user.mobile, "resPWD"));
        }
    }

    @Override
    protected void ok() {
        String password = this.password.getInput().getText().toString();
        String copy = this.copy.getInput().getText().toString();
        // A mismatch shows the tip and sends nothing, while a match hides any tip left from an
        // earlier attempt.
        if (!TextUtils.equals(password, copy)){
            showTip(true);
            return;
        }else
            showTip(false);
        if (getBaseActivity().checkNetworkStatus(true)) {
            showProgress(getString(R.string.progress_waiting));
            sendAction(password);
        }
    }

    void setupSmsCode() {
        // Cancels a running countdown so that a second code request restarts it rather than
        // running two timers on the button.
        if (timer != null)
            timer.cancel();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole seconds by integer division, e.g.
                // 42900 ms shows 42.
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

    void sendAction(String password){
        ResetPassword action = new ResetPassword(user.mobile, password);
        // The code typed by the user travels in the action's passcode field, and the new password
        // goes to the constructor as given.
        action.passcode = this.passcode.getText().toString();
        getBaseActivity().sendHttpRequest(action);
    }

    CountDownTimer timer;

    private class EventHandler extends BaseActivity.EventHandler{
        public EventHandler(){
            super("get_sms_code", "reset_password");
        }

        @Override
        protected void onReceiveSuccess(String action, Object result) {
            if ("get_sms_code".equals(action)){
                MyApp.showMessage(getString(R.string.toast_sms_code));
                setupSmsCode();
            }else if ("reset_password".equals(action)){
                MyApp.showMessage("密码设置成功");
                // RESULT_OK is set before finish so that the caller sees the success.
                getBaseActivity().setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        protected void onReceiveFailure(String action, int status, Object result) {
            if ("get_sms_code".equals(action)){
                String msg = "发送验证码失败，请重试";
                if (result instanceof ErrorInfo){
                    ErrorInfo errorInfo = (ErrorInfo) result;
                    // The ErrorInfo message is passed to Util.getString with the generic failure
                    // text as its second argument.
                    msg = Util.getString(errorInfo.msg, msg);
                }
                MyApp.showMessage(msg);
                sms_code.setEnabled(true);
            }else if ("reset_password".equals(action)){
                // Hides the progress that ok showed before sending.
                hideProgress();
                MyApp.showMessage(result);
            }else
                super.onReceiveFailure(action, status, result);
        }
    }


}
