/*
 * Runs the phone-number registration form. Every edit to the mobile, code or password text, and
 * every change to the agreement checkbox, recomputes whether confirm is enabled. Getting an SMS
 * code takes two requests: CheckMobile first, then GetSmsCode only after its result. The SMS
 * button stays disabled until a rejection or failure re-enables it. Confirm shows a progress
 * dialog and sends the request from sendConfirmAction. Responses come back through the nested
 * EventHandler, which the reset-password subclass extends with its own event names.
 */
package com.project.ui.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.project.app.MyApp;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.http.CheckMobile;
import com.project.network.action.http.GetSmsCode;
import com.project.network.action.http.Register;
import com.project.ui.guide.GuideActivity;
import com.project.util.AppUtil;
import com.project.util.MyValidator;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.BaseFragment;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.util.Util;
import engine.android.util.api.StringUtil;
import engine.android.util.listener.MyTextWatcher;
import engine.android.util.os.WindowUtil;
import engine.android.util.ui.NoUnderlineURL;
import engine.android.widget.common.SmsCodeButton;
import engine.android.widget.component.InputBox;

public class RegisterFragment extends BaseFragment
{
	@InjectView(R.id.back) LottieAnimationView back;
	@InjectView(R.id.username) InputBox username;
	@InjectView(R.id.passcode) InputBox passcode;
	@InjectView(R.id.password) InputBox password;
	@InjectView(R.id.protocol_check) CheckBox protocol_check;
	@InjectView(R.id.protocol_text) TextView protocol_text;
	@InjectView(R.id.confirm) View confirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowUtil.setFullScreenMode(getBaseActivity().getWindow(), false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.register_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		// Plays only the second half of the Lottie animation, from progress 0.5 to 1.0.
		back.setMinAndMaxProgress(0.5f, 1.0f);
		back.playAnimation();
		
		setupUsername(username);
		setupPasscode(passcode);
		setupPassword(password);
		setupProtocol();
		// Runs once here so confirm matches the starting field values before any watcher or
		// checkbox listener has fired.
		setupConfirm();
	}
	
	private void setupUsername(InputBox username)
	{
		username.setStyle(1);
		username.enableClear();
		EditText input = username.input;
		input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_username, 0, 0, 0);
		input.setHint(R.string.register_username_hint);
		// Each edit re-runs setupConfirm, so the button follows the current text.
		input.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				setupConfirm();
			}
		});
	}
	
	private void setupPasscode(InputBox passcode)
	{
		passcode.setStyle(3);
		passcode.enableClear();
		EditText input = passcode.input;
		input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.register_passcode, 0, 0, 0);
		input.setHint("请输入验证码");
		input.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				setupConfirm();
			}
		});
		
		SmsCodeButton sms_code = passcode.sms_code;
		sms_code.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String mobile = username.input.getText().toString();
				// The mobile number is checked locally before any network request is made.
				if(!MyValidator.validate(mobile, MyValidator.MOBILE_NUMBER))
				{
					MyApp.showMessage("请输入正确的手机号码");
					return;
				}
				
				if(getBaseActivity().checkNetworkStatus(true))
				{
					// Disabled before the request so further taps cannot send duplicate checks.
					// The handler re-enables it if the number fails the check for the current
					// screen or if either request fails.
					sms_code.setEnabled(false);
					getBaseActivity().sendHttpRequest(new CheckMobile(mobile));
				}
			}
		});
	}
	
	private void setupPassword(InputBox password)
	{
		password.setStyle(2);
		password.enableClear();
		EditText input = password.input;
		input.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_password, 0, 0, 0);
		input.setHint(R.string.register_password_hint);
		input.addTextChangedListener(new MyTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				setupConfirm();
			}
		});
	}
	
	private void setupProtocol()
	{
		protocol_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				setupConfirm();
			}
		});
		
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append("已阅读并同意《");
		// The link opens ProtocolFragment in the host activity, which is cast to
		// SinglePaneActivity.
		StringUtil.appendSpan(span, "用户服务协议", new NoUnderlineURL(null, null)
		{
			@Override
			public void onClick(View widget)
			{
				((SinglePaneActivity)getBaseActivity()).addFragment(new ProtocolFragment());
			}
		});
		span.append("》");
		protocol_text.setText(span);
		// LinkMovementMethod is what delivers taps on the TextView to the clickable span.
		protocol_text.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	void setupConfirm()
	{
		// Enabled only when all four hold: the mobile, passcode and password each pass their
		// validator and the agreement box is checked. && stops evaluating at the first one that
		// fails.
		confirm.setEnabled(MyValidator.validate(username.input.getText().toString(), MyValidator.MOBILE_NUMBER)
			&& MyValidator.validate(passcode.input.getText().toString(), MyValidator.PASSCODE)
			&& MyValidator.validate(password.input.getText().toString(), MyValidator.PASSWORD)
			&& protocol_check.isChecked());
		AppUtil.setupAlpha(confirm);
	}
	
	@OnClick(R.id.back)
	void back()
	{
		finish();
	}
	
	@OnClick(R.id.confirm)
	void confirm()
	{
		// Nothing is sent unless checkNetworkStatus(true) passes. The progress dialog is hidden by
		// the failure handler, and on success the screen moves on.
		if(getBaseActivity().checkNetworkStatus(true))
		{
			showProgress(getString(R.string.progress_waiting));
			sendConfirmAction();
		}
	}
	
	/**
	 * Package-private so FindPasswordFragment can override it to send ResetPassword with the same
	 * three inputs.
	 */
	void sendConfirmAction()
	{
		Register action = new Register(username.input.getText().toString(), password.input.getText().toString());
		action.passcode = passcode.input.getText().toString();
		getBaseActivity().sendHttpRequest(action);
	}
	
	void sendSmsCodeAction()
	{
		getBaseActivity().sendHttpRequest(new CheckMobile(username.input.getText().toString()));
	}
	
	@Override
	protected EventHandler registerEventHandler()
	{
		return new EventHandler();
	}
	
	/**
	 * Subscribes to the events named in its constructor; the varargs constructor lets a subclass
	 * supply a different list.
	 */
	class EventHandler extends BaseActivity.EventHandler
	{
		public EventHandler()
		{
			super("check_mobile", "get_sms_code", "register");
		}
		
		EventHandler(String... events)
		{
			super(events);
		}
		
		@Override
		protected void onReceiveSuccess(String action, Object param)
		{
			if("check_mobile".equals(action))
			{
				// For check_mobile, param is a Boolean that tells whether the number is already
				// registered.
				boolean isExist = (Boolean)param;
				if(isExist)
				{
					MyApp.showMessage("手机号已经注册过");
					passcode.sms_code.setEnabled(true);
				}
				else
				{
					// A code is requested only for an unregistered number, with the purpose
					// register.
					getBaseActivity().sendHttpRequest(new GetSmsCode(username.input.getText().toString(), "register"));
				}
			}
			else if("get_sms_code".equals(action))
			{
				MyApp.showMessage(getString(R.string.toast_sms_code));
				passcode.sms_code.n秒后可重新获取验证码(60);
			}
			else if("register".equals(action))
			{
				MyApp.showMessage("注册成功");
				// After registering, opens GuideActivity and then finishes this fragment.
				startActivity(new Intent(getContext(), GuideActivity.class));
				finish();
			}
		}
		
		@Override
		protected void onReceiveFailure(String action, int status, Object param)
		{
			if("check_mobile".equals(action) || "get_sms_code".equals(action))
			{
				// 发送失败
				String msg = "发送验证码失败，请重试";
				// ErrorInfo's msg is used only when param has that type; otherwise the default
				// text is shown.
				if(param instanceof ErrorInfo)
				{
					ErrorInfo errorInfo = (ErrorInfo)param;
					msg = Util.getString(errorInfo.msg, msg);
				}
				MyApp.showMessage(msg);
				// Re-enabled so the user can retry after either step of the SMS flow fails.
				passcode.sms_code.setEnabled(true);
			}
			else if("register".equals(action))
			{
				// Hides the progress dialog that confirm() opened before showing param as the
				// message.
				hideProgress();
				MyApp.showMessage(param);
			}
			else
				super.onReceiveFailure(action, status, param);
		}
	}
}
