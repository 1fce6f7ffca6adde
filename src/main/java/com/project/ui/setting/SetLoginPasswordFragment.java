/*
 * Collects a new login password twice and submits it with EditLoginPassword. The fragment itself
 * watches both inputs, and isInputValid checks both texts with isPasswordValid. ok() compares the
 * two entries, shows the tip on a mismatch, and otherwise sends the request behind a progress
 * dialog. The edit_password result either closes the screen with RESULT_OK or hides progress and
 * shows the error.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.project.app.MyApp;
import com.project.network.action.http.EditLoginPassword;
import com.project.widget.MyPasswordInputBox;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.framework.ui.BaseActivity;
import engine.android.widget.component.TitleBar;

/**
 * 设置登录密码.
 */
public class SetLoginPasswordFragment extends BasePasswordFragment {
	@InjectView(R.id.password)
	MyPasswordInputBox password;
	@InjectView(R.id.copy)
	MyPasswordInputBox copy;
	
	@Override
	protected void setupTitleBar(TitleBar titleBar) {
		super.setupTitleBar(titleBar);
		titleBar.setDisplayUpEnabled(true).setTitle("设置登录密码").show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.set_login_password_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupPassword(password);
		setupCopy(copy);
	}
	
	void setupPassword(MyPasswordInputBox password) {
		EditText input = password.getInput();
		input.setHint("请输入设置密码(6-20位字符)");
		// Passing this requires the fragment to be a TextWatcher; both inputs share it, so an edit
		// in either one reaches the same callbacks.
		input.addTextChangedListener(this);
	}
	
	void setupCopy(MyPasswordInputBox copy) {
		EditText input = copy.getInput();
		input.setHint("请再次填写密码(6-20位字符)");
		input.addTextChangedListener(this);
	}
	
	@Override
	protected boolean isInputValid() {
		return isPasswordValid(password.getInput().getText().toString()) && isPasswordValid(copy.getInput().getText().toString());
	}
	
	@Override
	protected void ok() {
		String password = this.password.getInput().getText().toString();
		String copy = this.copy.getInput().getText().toString();
		// TextUtils.equals compares contents and treats two nulls as equal; for example, "abc123"
		// against "abc124" shows the tip and sends nothing.
		if(!TextUtils.equals(password, copy)) {
			showTip(true);
			return;
		} else {
			showTip(false);
		}
		
		// When checkNetworkStatus(true) returns false, no progress is shown and nothing is sent.
		if(getBaseActivity().checkNetworkStatus(true)) {
			showProgress(getString(R.string.progress_waiting));
			getBaseActivity().sendHttpRequest(new EditLoginPassword(password));
		}
	}
	
	@Override
	protected EventHandler registerEventHandler() {
		return new EventHandler();
	}
	
	class EventHandler extends BaseActivity.EventHandler {
		public EventHandler() {
			super("edit_password");
		}
		
		@Override
		protected void onReceiveSuccess(String method, Object object) {
			if("edit_password".equals(method)) {
				MyApp.showMessage("设置成功");
				getBaseActivity().setResult(Activity.RESULT_OK);
				finish();
			}
		}
		
		@Override
		protected void onReceiveFailure(String method, int status, Object error) {
			if("edit_password".equals(method)) {
				hideProgress();
				MyApp.showMessage(error);
			} else {
				// Events other than edit_password go to the base handler.
				super.onReceiveFailure(method, status, error);
			}
		}
	}
}
