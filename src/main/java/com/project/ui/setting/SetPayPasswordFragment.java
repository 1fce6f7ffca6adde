/*
 * Sets the pay password in two steps after verifying the user's phone by SMS. Step one (layout_1)
 * requests a code with GetSmsCode and checks it with VerifySmsCode. Step two (layout_2) opens when
 * that check succeeds, or at start when params is non-null; there the password is typed twice and
 * ok() sends it through sendAction. EventHandler receives all replies by method name and drives
 * the countdown, the step switch and the final RESULT_OK.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.app.MyApp;
import com.project.app.MySession;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.http.CreatePayAccount;
import com.project.network.action.http.GetSmsCode;
import com.project.network.action.http.VerifySmsCode;
import com.project.storage.db.User;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.util.Util;
import engine.android.widget.component.PasswordInputBox;
import engine.android.widget.component.TitleBar;

public class SetPayPasswordFragment extends BasePasswordFragment {
	@InjectView(R.id.layout_1)
	ViewGroup layout_1;
	@InjectView(R.id.phone)
	TextView phone;
	@InjectView(R.id.passcode)
	EditText passcode;
	@InjectView(R.id.sms_code)
	Button sms_code;
	@InjectView(R.id.next)
	Button next;
	
	@InjectView(R.id.layout_2)
	ViewGroup layout_2;
	@InjectView(R.id.password)
	PasswordInputBox password;
	@InjectView(R.id.copy)
	PasswordInputBox copy;
	@InjectView(R.id.ok)
	Button ok;
	
	User user;
	/**
	 * When non-null, onViewCreated opens step two directly; EditPayPassword2Fragment also forwards
	 * it to EditPayPasswordFragment.
	 */
	SetPayPasswordParams params;
	/**
	 * Keeps the running SMS countdown so that a later request can cancel it.
	 */
	CountDownTimer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		params = ParamsBuilder.parse(getArguments(), SetPayPasswordParams.class);
        user = MySession.getUser();
	}
	
	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		super.setupTitleBar(titleBar);
		titleBar.setDisplayUpEnabled(true).setTitle("设置支付密码").show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.set_pay_password_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupPhone(phone);
		setupPasscode(passcode);
		setupPassword(password);
		setupCopy(copy);
		// Called once here so ok starts in the state that matches the current box contents.
		setupOk();
		if(params != null) {
			showLayout2();
		}
	}
	
	void setupPhone(TextView phone) {
		String mobile = user.mobile;
		// Masks all but the first three and last four characters, for example 12345678901 becomes
		// 123****8901; user.mobile needs at least four characters, or substring throws.
		phone.setText(String.format("请验证手机号%s****%s:", mobile.substring(0, 3), mobile.substring(mobile.length() - 4)));
	}
	
	void setupPasscode(EditText passcode) {
		passcode.setHint("验证码");
		passcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int before, int count) {}
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {}
			
			@Override
			public void afterTextChanged(Editable editable) {
				next.setEnabled(isPasscodeValid(passcode.getText().toString()));
			}
		});
	}
	
	void setupPassword(PasswordInputBox password) {
		password.setListener(new PasswordInputBox.OnInputListener() {
			@Override
			public void input(String text) {
				setupOk();
				// Once the first box holds six characters, focus moves to the confirmation box.
				if(text.length() == 6) {
					copy.showSoftInput();
				}
			}
		});
	}
	
	void setupCopy(PasswordInputBox copy) {
		copy.setListener(new PasswordInputBox.OnInputListener() {
			@Override
			public void input(String text) {
				setupOk();
			}
		});
	}
	
	void setupOk() {
		ok.setEnabled(isPasswordValid(password.getPassword()) && isPasswordValid(copy.getPassword()));
	}
	
	@OnClick(R.id.sms_code)
	void sms_code() {
		if(getBaseActivity().checkNetworkStatus(true)) {
			// Disabled before sending so repeated taps issue no more requests; it is enabled again
			// on failure or when the countdown finishes.
			sms_code.setEnabled(false);
			getBaseActivity().sendHttpRequest(new GetSmsCode(user.mobile, "installPayPWD"));
		}
	}
	
	@OnClick(R.id.next)
	void next() {
		if(getBaseActivity().checkNetworkStatus(true)) {
			getBaseActivity().sendHttpRequest(new VerifySmsCode(user.mobile, "installPayPWD", passcode.getText().toString()));
		}
	}
	
	@Override
	protected void ok() {
		String password = this.password.getPassword();
		String copy = this.copy.getPassword();
		// A mismatch shows the tip and returns before any network check or request.
		if(!TextUtils.equals(password, copy)) {
			showTip(true);
			return;
		} else {
			showTip(false);
		}
		
		if(getBaseActivity().checkNetworkStatus(true)) {
			showProgress(getString(R.string.progress_waiting));
			sendAction(password);
		}
	}
	
	void setupSmsCode() {
		// Cancels an earlier countdown, for example after a second code request, so the older
		// timer stops updating the button.
		if(timer != null) {
			timer.cancel();
		}
		
		// Counts 60 seconds in one-second ticks, and the label shows whole seconds left: 59,400 ms
		// remaining shows 59. onFinish restores the label and enables the button.
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millis) {
				sms_code.setText(String.format("已发送(%ds)", millis / 1000));
			}
			
			@Override
			public void onFinish() {
				sms_code.setText("发送验证码");
				sms_code.setEnabled(true);
			}
		};
		timer.start();
	}
	
	void showLayout2() {
		layout_1.setVisibility(View.GONE);
		layout_2.setVisibility(View.VISIBLE);
		password.showSoftInput();
	}
	
	void sendAction(String password) {
		CreatePayAccount action = new CreatePayAccount(password);
		action.mobile = user.mobile;
		// Sends the passcode from step one together with the mobile; subclasses override this
		// method to send a different action.
		action.code = passcode.getText().toString();
		getBaseActivity().sendHttpRequest(action);
	}
	
	@Override
	protected BaseActivity.EventHandler registerEventHandler() {
		return new EventHandler();
	}
	
	class EventHandler extends BaseActivity.EventHandler {
		public EventHandler() {
			// Passes the three method names this handler reacts to; failures under any other name
			// go to the base handler.
			super("get_sms_code", "verify_sms_code", "create_pay_account");
		}
		
		@Override
		protected void onReceiveSuccess(String method, Object object) {
			if("get_sms_code".equals(method)) {
				MyApp.showMessage(getString(R.string.toast_sms_code));
				// The countdown starts only after the server confirms that the code was sent.
				setupSmsCode();
			} else if("verify_sms_code".equals(method)) {
				showLayout2();
			} else if("create_pay_account".equals(method)) {
				getBaseActivity().setResult(Activity.RESULT_OK);
				finish();
			}
		}
		
		@Override
		protected void onReceiveFailure(String method, int status, Object error) {
			if("get_sms_code".equals(method)) {
				String text = "发送验证码失败，请重试";
				if(error instanceof ErrorInfo) {
					ErrorInfo info = (ErrorInfo) error;
					// Util.getString chooses between the server's info.msg and the generic text;
					// an error that is not an ErrorInfo keeps the generic text.
					text = Util.getString(info.msg, text);
				}
				MyApp.showMessage(text);
				// Re-enabled here because no countdown was started for a failed request.
				sms_code.setEnabled(true);
			} else if("verify_sms_code".equals(method)) {
				MyApp.showMessage(error);
			} else if("create_pay_account".equals(method)) {
				// Hides the progress that ok() showed before sendAction, then shows the error.
				hideProgress();
				MyApp.showMessage(error);
			} else {
				super.onReceiveFailure(method, status, error);
			}
		}
	}
	
	/**
	 * An empty type; only whether parsing produced an instance matters.
	 */
	public static class SetPayPasswordParams {}
}
