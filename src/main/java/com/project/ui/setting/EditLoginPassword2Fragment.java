/*
 * Changes the login password using the old password instead of an SMS code. It reuses the parent's
 * new-password inputs, match check and ok flow, but hides the phone and code views, adds the
 * old-password input, and sends an EditLoginPassword action. Its own EventHandler replaces the
 * parent's and handles only edit_password results.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.project.app.MyApp;
import com.project.network.action.http.EditLoginPassword;
import com.project.util.AppUtil;
import com.project.widget.MyPasswordInputBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.ui.BaseActivity;

public class EditLoginPassword2Fragment extends EditLoginPasswordFragment {


    @InjectView(R.id.old_password)
    MyPasswordInputBox old_password;

    @InjectView(R.id.passcode_input)
    RelativeLayout passcode_input;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden after the parent has set them up, so the parent's listeners stay attached but the
        // user cannot reach the code fields.
        phone.setVisibility(View.GONE);
        passcode_input.setVisibility(View.GONE);
        setupOldPassword(old_password);
    }

    void setupOldPassword(MyPasswordInputBox old_password){
        old_password.setVisibility(View.VISIBLE);
        EditText oldPassword = old_password.getInput();
        oldPassword.setHint("旧密码");
        oldPassword.addTextChangedListener(this);
    }

    @Override
    protected boolean isInputValid() {
        // Unlike in the parent, the SMS code is not required; all three password fields must pass
        // the password rule.
        return isPasswordValid(password.getInput().getText().toString())
                && isPasswordValid(copy.getInput().getText().toString())
                && isPasswordValid(old_password.getInput().getText().toString());
    }

    @Override
    void sendAction(String newPassword) {
        EditLoginPassword action = new EditLoginPassword(newPassword);
        String oldPassword = old_password.getInput().getText().toString();
        // Only the old password is encrypted here; newPassword is given to the action exactly as
        // ok passed it.
        action.oldPassword = AppUtil.encryptPassword(oldPassword);
        getBaseActivity().sendHttpRequest(action);
    }

    @Override
    protected EventHandler registerEventHandler() {
        // Returns this class's private EventHandler, so the parent's handler for get_sms_code and
        // reset_password is not created here.
        return new EventHandler();
    }

    private class EventHandler extends BaseActivity.EventHandler{
        public EventHandler(){
            super("edit_password");
        }

        @Override
        protected void onReceiveSuccess(String action, Object result) {
            if ("edit_password".equals(action)){
                MyApp.showMessage("密码设置成功");
                getBaseActivity().setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        protected void onReceiveFailure(String action, int status, Object result) {
            if ("edit_password".equals(action)){
                hideProgress();
                MyApp.showMessage(result);
            }else
                super.onReceiveFailure(action, status, result);
        }
    }
}
