/*
 * Changes the pay password by checking the original password in password_origin rather than an SMS
 * code. It stacks its own first step (layout) onto the parent's two-step screen and hides
 * layout_1. next2 submits the entered password, and an ErrorInfo failure with code 500 or 403
 * moves on to layout_2. There the inherited ok() calls the overridden sendAction, back returns to
 * the first step, and forget switches to EditPayPasswordFragment.
 */
package com.project.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.project.app.MyApp;
import com.project.app.bean.ErrorInfo;
import com.project.network.action.http.EditOldPayPassword;
import com.lorlenia.tongxue.R;

import engine.android.core.annotation.InjectView;
import engine.android.core.annotation.OnClick;
import engine.android.framework.ui.BaseActivity;
import engine.android.framework.ui.activity.SinglePaneActivity;
import engine.android.widget.component.PasswordInputBox;

public class EditPayPassword2Fragment extends EditPayPasswordFragment implements SinglePaneActivity.OnBackListener {
	@InjectView(R.id.layout)
	LinearLayout layout;
	@InjectView(R.id.password_origin)
	PasswordInputBox password_origin;
	@InjectView(R.id.next2)
	Button next2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates into the root returned by the parent's onCreateView, so that root must be a
		// ViewGroup; both layouts then share one view tree.
		inflater.inflate(R.layout.edit_pay_password2_fragment, (ViewGroup) view);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Hides the inherited phone and SMS code step; password_origin takes its place.
		layout_1.setVisibility(View.GONE);
		setupOriginPassword(password_origin);
	}
	
	void setupOriginPassword(PasswordInputBox password) {
		password.setListener(new PasswordInputBox.OnInputListener() {
			@Override
			public void input(String text) {
				// Enabled only at exactly six characters: five gives false, six gives true.
				next2.setEnabled(text.length() == 6);
			}
		});
	}
	
	@OnClick(R.id.next2)
	void next2() {
		if(getBaseActivity().checkNetworkStatus(true)) {
			// Submits the original password as both old and new password
			String password = password_origin.getPassword();
			EditOldPayPassword action = new EditOldPayPassword(password);
			action.setOriginPassword(password);
			getBaseActivity().sendHttpRequest(action);
		}
	}
	
	@OnClick(R.id.forget)
	void forget() {
		startFragment(EditPayPasswordFragment.class, ParamsBuilder.build(params));
		finish();
	}
	
	@Override
	public boolean onBackPressed() {
		// layout is GONE once a failure has moved on to layout_2, so back returns to the first
		// step and clears both new entries; returning false marks the press as not consumed.
		if(layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.GONE);
			password.clearPassword();
			copy.clearPassword();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	void sendAction(String password) {
		EditOldPayPassword action = new EditOldPayPassword(password);
		// Reached through the inherited ok() after both new entries match; the new password
		// travels with the value still held in password_origin.
		action.setOriginPassword(password_origin.getPassword());
		getBaseActivity().sendHttpRequest(action);
	}
	
	@Override
	protected EventHandler registerEventHandler() {
		return new EventHandler();
	}
	
	/**
	 * Extends BaseActivity.EventHandler directly, so only create_pay_account is passed to it and
	 * the parent's SMS events are not handled here.
	 */
	class EventHandler extends BaseActivity.EventHandler {
		public EventHandler() {
			super("create_pay_account");
		}
		
		@Override
		protected void onReceiveSuccess(String method, Object object) {
			if("create_pay_account".equals(method)) {
				MyApp.showMessage("密码设置成功");
				getBaseActivity().setResult(Activity.RESULT_OK);
				finish();
			}
		}
		
		@Override
		protected void onReceiveFailure(String method, int status, Object error) {
			if("create_pay_account".equals(method)) {
				// The visible step tells failures apart: while layout shows, an ErrorInfo code of
				// 500 or 403 opens layout_2 instead of showing the error.
				if(layout.getVisibility() == View.VISIBLE && error instanceof ErrorInfo) {
					ErrorInfo info = (ErrorInfo) error;
					if(info.code == 500 || info.code == 403) {
						layout.setVisibility(View.GONE);
						layout_2.setVisibility(View.VISIBLE);
						password.showSoftInput();
						return;
					}
				}
				
				hideProgress();
				MyApp.showMessage(error);
			} else {
				super.onReceiveFailure(method, status, error);
			}
		}
	}
}
